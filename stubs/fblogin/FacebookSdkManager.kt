// Stand-in for the Facebook SDK's login manager under the name the click listener uses.
package fblogin

typealias FacebookSdkManager = d1.E_2
