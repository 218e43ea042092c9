/*
 * Gives java.io.File the name LocalFile within the storage package.
 */
package storage

typealias LocalFile = java.io.File
