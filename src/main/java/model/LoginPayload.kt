/*
 * Lets code in package model use payload.LoginPayload by this name.
 */
package model

typealias LoginPayload = payload.LoginPayload
