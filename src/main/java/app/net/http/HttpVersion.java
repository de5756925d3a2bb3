/*
 * Holds an HTTP version as two integers, parsed from a token such as HTTP/1.1 or defaulting to
 * 1.1, and prints it back in that form.
 */
package app.net.http;

public final class HttpVersion {
    public int major;
    public int minor;

    public HttpVersion() {
        major = 1;
        minor = 1;
    }
    public HttpVersion(String startString) {
        if(startString.startsWith("HTTP/")) {
            // Reads one digit at fixed offsets after the slash: HTTP/1.1 gives 1 and 1, while a
            // shorter token leaves both at 0.
            if(startString.length()>7) {
                int major = Integer.parseInt(startString.substring(startString.indexOf('/')+1,startString.indexOf('/')+2));
                int minor = Integer.parseInt(startString.substring(startString.indexOf('/')+3,startString.indexOf('/')+4));
                this.major = major;
                this.minor = minor;
            }
        }
    }

    @Override
    public String toString() {
        return "HTTP/" + String.valueOf(major) + "." + String.valueOf(minor);
    }
}
