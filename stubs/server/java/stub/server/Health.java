/* Stand-in backend (see StubServer): the endpoints of the Health screens. */
package stub.server;

final class Health {

    private Health() {
    }

    static void install(StubServer s) {
    }
}
