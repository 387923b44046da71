// Starts the stand-in server with every route group (see StandInServer.kt for what it stands in for).
package standin

/** The stand-in's in-memory state, shared by the route groups; seeded from stubs/data. */
class State(val server: StandInServer)

fun startStandIn(): StandInServer {
    val server = StandInServer()
    val state = State(server)
    // route groups register here, e.g. server.tokenRoutes(state)
    return server.start()
}
