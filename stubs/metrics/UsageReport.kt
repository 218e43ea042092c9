// Stand-in for the transport runtime's client metrics report; its registered encoder writes it.
package metrics

class UsageReport
