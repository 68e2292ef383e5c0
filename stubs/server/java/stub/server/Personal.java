/* Stand-in backend (see StubServer): the endpoints of the Personal screens. */
package stub.server;

final class Personal {

    private Personal() {
    }

    static void install(StubServer s) {
    }
}
