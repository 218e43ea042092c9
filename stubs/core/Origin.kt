// Stand-in for the marker that Play Billing's builders take in their hidden constructor.
package core

class Origin
