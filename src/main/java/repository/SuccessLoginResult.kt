/*
 * Lets LoginRepository use outcome.SuccessLoginResult within its own package.
 */
package repository

typealias SuccessLoginResult = outcome.SuccessLoginResult
