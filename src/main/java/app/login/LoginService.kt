package app.login

/** A way of signing in; LoginSigner signs an account with the login key. */
interface LoginService
