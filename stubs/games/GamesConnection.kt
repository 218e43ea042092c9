// Stand-in for the Play Games client connection: it hands out the service it is bound to.
package games

class GamesConnection(private val service: GamesService) {
    fun getService(): GamesService = service
}
