package webpage;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;

/**
 * Reads a manifest, registers every page, image and video path on one server, then starts it.
 */
public class main {
    static ArrayList<String> cssList = new ArrayList<String>();
    static ArrayList<String> topList = new ArrayList<String>();
  public static void main(String[] args) throws Exception {
    String manifestLocation  = "";
    // Without an argument, the manifest is the file "manifest" in the working directory.
    if(args.length == 0){
        manifestLocation = "manifest";
    }else{
        manifestLocation = args[0];
    }
    //creating context
    HttpServer server = HttpServer.create(new InetSocketAddress(80), 0);
    try{
        // The manifest's first five lines name, in this order, the CSS list, top list, pages,
        // images and videos files.
        BufferedReader manifestReader = new BufferedReader(new FileReader(manifestLocation));
        try{
            //css read
            String filename = manifestReader.readLine();
            BufferedReader masterReader = new BufferedReader(new FileReader(filename));
            String line = masterReader.readLine();
            
            // Each listed file becomes one entry with its lines joined by no separator, and
            // entries keep the list's order. An empty file adds null.
            while (line != null) {
                BufferedReader fileReader = new BufferedReader(new FileReader(line));
                line = fileReader.readLine();
                String text = line;
                while (line != null) {
                    line = fileReader.readLine();
                    if (line != null) {
                        text += line;
                    }
                }
                cssList.add(text);
                line = masterReader.readLine();
              }
            masterReader.close();
           
            //top read
            filename = manifestReader.readLine();
            masterReader = new BufferedReader(new FileReader(filename));
            line = masterReader.readLine();
            
            while (line != null) {
                BufferedReader fileReader = new BufferedReader(new FileReader(line));
                line = fileReader.readLine();
                // An empty file here yields "<body>null".
                String text = "<body>"+line;
                while (line != null) {
                    line = fileReader.readLine();
                    if (line != null) {
                        text += line;
                    }
                }
                topList.add(text);
                
                line = masterReader.readLine();
              }
            masterReader.close();
           
            //pages
            filename = manifestReader.readLine();
            masterReader = new BufferedReader(new FileReader(filename));
            line = masterReader.readLine();
            
            while (line != null) {
                // Fields must be separated by exactly ", ". Fewer than five fields throws and ends
                // loading.
                String[] elements = line.split(", ");
                server.createContext(elements[1],new Page(elements[2],elements[0],Integer.parseInt(elements[3]),Integer.parseInt(elements[4])));
                System.out.println(line);
                line = masterReader.readLine();
              }
            masterReader.close();
            //images
            filename = manifestReader.readLine();
            masterReader = new BufferedReader(new FileReader(filename));
            line = masterReader.readLine();
            
            while (line != null) {
                // The fields are the context path, the file location on disk and the Content-Type
                // value.
                String[] elements = line.split(", ");
                server.createContext(elements[0],new ImageResponse(elements[1],elements[2]));
                System.out.println(elements[0]+" "+elements[1]+" "+elements[2]);
                System.out.println(line);
                line = masterReader.readLine();
              }
            masterReader.close();

            //videos
            filename = manifestReader.readLine();
            masterReader = new BufferedReader(new FileReader(filename));
            line = masterReader.readLine();
            
            while (line != null) {
                String[] elements = line.split(", ");
                server.createContext(elements[0],new VideoResponse(elements[1],elements[2]));
                System.out.println(elements[0]+" "+elements[1]+" "+elements[2]);
                System.out.println(line);
                line = masterReader.readLine();
              }
            masterReader.close();
            

            manifestReader.close();

        }catch(Exception e){
            // Any failure skips the remaining sections, but contexts already created stay and the
            // server still starts.
            e.printStackTrace();
        }
        // Closing again has no effect, and it covers the path where the earlier close was skipped.
        manifestReader.close();

    }catch(Exception e){
        e.printStackTrace();
    }

    
    server.setExecutor(null); // creates a default executor
    server.start();
  }
  //Read a whole file into one string
 public static String getTextFromFile(String filename){
    // This text is returned as is when the file cannot be opened. Once the file is open, a read
    // error returns what was read so far.
    String text = "file read error :(";
    try{
        BufferedReader reader = new BufferedReader(new FileReader(filename));
        String line = reader.readLine();
        text = "";
        while(line != null){
            text += line;
            line = reader.readLine();
            
        }
        reader.close();

    }catch(Exception e){
        e.printStackTrace();
    }
    return text;


 }
}
