package result

/** What a sign-in gives: a SuccessLoginResult or a FailedLoginResult. */
interface LoginResult
