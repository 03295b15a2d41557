/*
 * Starts the server once from a manifest of list files in a temporary directory, then checks it
 * over HTTP on localhost's default port. It checks assembled pages, a missing page body, and image
 * and video files sent with and without Range headers.
 */
package webpage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class mainTest {
    @TempDir
    static Path dir;
    static byte[] image = new byte[300];
    /**
     * At 25000 bytes, the video is much larger than the 300-byte image, so both a small and a
     * large file are served.
     */
    static byte[] video = new byte[25000];
    static HttpClient client = HttpClient.newHttpClient();

    /**
     * Returns the written file's path, so the path can be nested directly into a list file's text.
     */
    static String write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    @BeforeAll
    static void start() throws Exception {
        // Fixed seeds make the bytes repeatable for the body comparisons.
        new Random(1).nextBytes(image);
        new Random(2).nextBytes(video);
        String img = Files.write(dir.resolve("a.png"), image).toString();
        String vid = Files.write(dir.resolve("a.mp4"), video).toString();
        // The manifest names the css, top, pages, images and videos lists, one per line. Each
        // pages line gives title, path, body file, css index and top index, so "/one" uses a.css
        // (0) and b.top (1). missing.html is never written.
        String manifest = write("manifest", String.join("\n",
            write("css.list", write("a.css", "p {\ncolor: red; }") + "\n" + write("b.css", "h1 { }")),
            write("top.list", write("a.top", "<nav>\nA</nav>") + "\n" + write("b.top", "<nav>B</nav>")),
            write("pages.list", "One, /one, " + write("one.html", "<p>one\n</p>") + ", 0, 1\n"
                + "Two, /two, " + write("two.html", "<p>two</p>") + ", 1, 0\n"
                + "Gone, /gone, " + dir.resolve("missing.html") + ", 0, 0"),
            write("images.list", "/a.png, " + img + ", image/png"),
            write("videos.list", "/a.mp4, " + vid + ", video/mp4")));
        main.main(new String[]{manifest});
    }

    static HttpResponse<byte[]> get(String path, String... headers) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://localhost" + path));
        // Headers come as name, value pairs, and the call is skipped when none are given.
        if (headers.length > 0) request.headers(headers);
        return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    static String page(String path) throws Exception {
        HttpResponse<byte[]> response = get(path);
        assertEquals(200, response.statusCode());
        assertEquals("text/html", response.headers().firstValue("Content-Type").orElse(null));
        return new String(response.body());
    }

    @Test
    void pagesAreAssembledFromTheirOwnCssTopAndBody() throws Exception {
        // The expected text shows that newlines in the source files are dropped, as in "p
        // {\ncolor" becoming "p {color".
        assertEquals("<html><head><title>One</title><style>p {color: red; }</style></head>"
            + "<body><nav>B</nav><p>one</p></body></html>", page("/one"));
        assertEquals("<html><head><title>Two</title><style>h1 { }</style></head>"
            + "<body><nav>A</nav><p>two</p></body></html>", page("/two"));
    }

    @Test
    void pageWithMissingBodyFileAnswersReadError() throws Exception {
        // A missing body file still gives status 200, with fallback text in place of the body.
        assertEquals("<html><head><title>Gone</title><style>p {color: red; }</style></head>"
            + "<body><nav>A</nav>file read error :(</body></html>", page("/gone"));
    }

    @Test
    void imageIsSentWholeWithItsTypeAndForARange() throws Exception {
        HttpResponse<byte[]> response = get("/a.png");
        assertEquals("image/png", response.headers().firstValue("Content-Type").orElse(null));
        assertArrayEquals(image, response.body());

        // A Range request is answered with 200 and the whole file rather than only bytes 10 to 19.
        response = get("/a.png", "Range", "bytes=10-19");
        assertEquals(200, response.statusCode());
        assertEquals("bytes", response.headers().firstValue("Accept-Ranges").orElse(null));
        assertArrayEquals(image, response.body());
    }

    @Test
    void videoLargerThanOnePacketIsSentWhole() throws Exception {
        // Covers both a request with no headers and an open-ended range.
        for (String[] headers : new String[][]{{}, {"Range", "bytes=0-"}}) {
            HttpResponse<byte[]> response = get("/a.mp4", headers);
            assertEquals(200, response.statusCode());
            assertEquals("video/mp4", response.headers().firstValue("Content-Type").orElse(null));
            assertArrayEquals(video, response.body());
        }
    }
}
