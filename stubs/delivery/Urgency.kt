// Stand-in for the transport runtime's event priority.
package delivery

enum class Urgency {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
