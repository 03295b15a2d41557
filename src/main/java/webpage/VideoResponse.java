/*
 * Serves one file from disk over HTTP with a fixed content type, reading the whole file again on
 * each request. Requests with a "bytes=" Range header get range headers and their parsed bounds
 * printed to standard output. The body is then written in slices of at most maxPacketSize bytes,
 * with a flush after each slice. Other requests get the body in a single write. Both paths reply
 * with status 200 and the full file length.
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
import java.util.Arrays;

class VideoResponse implements HttpHandler{
    String location;
    String videoType;
    int maxPacketSize;
    public VideoResponse(String loc,String type) {
        location = loc;
        videoType = type;
        // Slice size in bytes for sendPacketResponse, fixed at 10000 by this constructor.
        maxPacketSize = 10000;
     }
     @Override
      public void handle(HttpExchange exchange) throws IOException {
    
        Path filePath = Paths.get(location);
        byte[] content = Files.readAllBytes(filePath);
    
        Headers headers = exchange.getResponseHeaders();
        headers.add("Content-Type",videoType );
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            handleRangeRequest(range, content, headers, exchange);
        } else {
            sendFullResponse(content, exchange);
    
        }
    
      }
      
    
    
      private void handleRangeRequest(String range, byte[] content, Headers headers, HttpExchange exchange) throws IOException {
        String[] parts = range.substring("bytes=".length()).split("-");
        // parseInt limits offsets to int range and throws NumberFormatException on an empty start,
        // as in "bytes=-500".
        int start = Integer.parseInt(parts[0]);
        int end = parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : content.length - 1;
        System.out.println("range: " +range);
        System.out.println("start: " +start);
        System.out.println("end: "+end);
        System.out.println(content);
        headers.add("Content-Range", "bytes " + start + "-" + end + "/" + (content.length - 1));
        headers.add("Accept-Ranges", "bytes");
        // the whole content is sent in packets, not only the requested range
        sendPacketResponse(content, exchange);
      }
      private void sendPacketResponse(byte[] content, HttpExchange exchange) throws IOException {
        // Declaring the full length up front means the slices written below must add up to exactly
        // content.length bytes.
        exchange.sendResponseHeaders(200, content.length);
        
    
        try (OutputStream os = exchange.getResponseBody()) {
            for (int i = 0; i < content.length; i += maxPacketSize) {
                // For a 25000-byte file the slices are [0,10000), [10000,20000) and [20000,25000);
                // Math.min clamps the last one to 5000 bytes.
                int end = Math.min(i + maxPacketSize, content.length);
                os.write(Arrays.copyOfRange(content, i, end));
                // Flushing after each slice pushes it to the client before the next copy is made.
                os.flush();
            }
        }
      }
    
      private void sendFullResponse(byte[] content, HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, content.length);
        
    
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(content);
            os.flush();
        }
      }
}
