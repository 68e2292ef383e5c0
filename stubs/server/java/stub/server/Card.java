/* Stand-in backend (see StubServer): the endpoints of the Card screens. */
package stub.server;

final class Card {

    private Card() {
    }

    static void install(StubServer s) {
    }
}
