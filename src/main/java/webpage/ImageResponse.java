/*
 * Serves one file from disk as an HTTP response with a fixed content type, reading the whole file
 * again on each request. A Range header beginning with "bytes=" makes handle add range headers
 * before replying; otherwise the reply goes straight out. Both paths send the complete file with
 * status 200.
 */
package webpage;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

class ImageResponse implements HttpHandler{
 String location;
 String imageType;
 /**
  * Stores the path and the Content-Type value as given; nothing checks them until a request
  * arrives.
  */
 public ImageResponse(String loc,String type) {
	 location = loc;
	 imageType = type;
 }
 @Override
  public void handle(HttpExchange exchange) throws IOException {

    Path filePath = Paths.get(location);
    // Loads the whole file into memory; if the file is missing, the IOException leaves handle
    // before any header is sent.
    byte[] content = Files.readAllBytes(filePath);

    Headers headers = exchange.getResponseHeaders();
    headers.add("Content-Type", imageType );
    String range = exchange.getRequestHeaders().getFirst("Range");
    if (range != null && range.startsWith("bytes=")) {
    	handleRangeRequest(range, content, headers, exchange);
    } else {
    	sendFullResponse(content, exchange);

    }

  }
  


  private void handleRangeRequest(String range, byte[] content, Headers headers, HttpExchange exchange) throws IOException {
    String[] parts = range.substring("bytes=".length()).split("-");
    // A suffix range such as "bytes=-500" leaves parts[0] empty, so parseLong throws
    // NumberFormatException.
    long start = Long.parseLong(parts[0]);
    // For "bytes=100-", split gives ["100"], so end falls back to content.length - 1, for example
    // 499 for a 500-byte file.
    long end = parts.length > 1 && !parts[1].isEmpty() ? Long.parseLong(parts[1]) : content.length - 1;
    headers.add("Content-Range", "bytes " + start + "-" + end + "/" + (content.length - 1));
    headers.add("Accept-Ranges", "bytes");
    // For "bytes=0-99" this is 99 - 0 + 1 = 100.
    headers.add("Content-Length", String.valueOf(end - start + 1));
    // the whole content is sent, not only the requested range
    sendFullResponse(content, exchange);
  }

  private void sendFullResponse(byte[] content, HttpExchange exchange) throws IOException {
    // Under HttpExchange, a length of 0, as for an empty file, selects chunked encoding instead of
    // a fixed length.
    exchange.sendResponseHeaders(200, content.length);
    

    try (OutputStream os = exchange.getResponseBody()) {
        os.write(content);
    }
  }
}
