// Stand-in for the ad SDK's load error.
package ads;

public class LoadError {

    private final String message;

    public LoadError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
