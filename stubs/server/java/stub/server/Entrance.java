/* Stand-in backend (see StubServer): the endpoints of the Entrance screens. */
package stub.server;

final class Entrance {

    private Entrance() {
    }

    static void install(StubServer s) {
    }
}
