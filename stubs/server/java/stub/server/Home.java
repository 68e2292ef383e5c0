/* Stand-in backend (see StubServer): the endpoints of the Home screens. */
package stub.server;

final class Home {

    private Home() {
    }

    static void install(StubServer s) {
    }
}
