/* Stand-in backend (see StubServer): the endpoints of the Community screens. */
package stub.server;

final class Community {

    private Community() {
    }

    static void install(StubServer s) {
    }
}
