// Stand-in for the Firebase Realtime Database client (not served): DatabaseError (g = toException).
package m8;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    public Exception g() {
        return new RuntimeException(message);
    }
}
