// Part of the backend stand-in (a local HTTP server that stands in for the app's backend, which
// cannot be had). One handler for one backend path.
package backend;

/**
 * A handler for one path. It returns a {@link Reply} (Reply.ok(data) / Reply.error(result, msg)),
 * or any other object, which is answered as Reply.ok(object). An exception is answered as result 0
 * with the exception's message.
 */
public interface Route {
	Object handle(Request req) throws Exception;
}
