/*
 * Answers an HTTP request with an HTML page assembled on each request. It uses the title, a
 * stylesheet picked by cssIndex from main.cssList, a header fragment picked by topIndex from
 * main.topList, and the body text read from location. The body file is read on every request.
 */
package webpage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;

class Page implements HttpHandler{
 String location;
 String title;
 int cssIndex;
 int topIndex;
 public Page(String loc,String title,int cssIndex,int topIndex) {
	 location = loc;
	 this.title = title;
	 this.cssIndex = cssIndex;
	 this.topIndex = topIndex;
 }
 @Override
  public void handle(HttpExchange exchange) throws IOException {
    String html = "<html><head><title>" + title + "</title><style>" + main.cssList.get(cssIndex) + "</style></head>"
        + main.topList.get(topIndex) + main.getTextFromFile(location) + "</body></html>";
    byte[] content = html.getBytes();

    exchange.getResponseHeaders().add("Content-Type", "text/html");
    // The length is taken from the encoded bytes rather than the string, because the declared
    // length must match what os.write sends.
    exchange.sendResponseHeaders(200, content.length);
    try (OutputStream os = exchange.getResponseBody()) {
        os.write(content);
    }
  }
}
