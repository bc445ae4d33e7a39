package mixer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the model-profile download server (the app's downloadBase,
 * http://downloads.example/firmware/smartbox/, which this machine cannot reach): a small HTTP
 * server on 127.0.0.1 that answers GET with the file of a folder named by the last part of the
 * path (model_info.txt, model_profile.json), or 404. Point the app at it with the system property
 * echo.downloadBase (or MyApplication.downloadBase) set to the address start returns.
 */
public class ProfileServer {

    /** Serves folder on a free port; returns the base address, ending in '/'. */
    public static String start(File folder) throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket, folder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "profile server");
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/firmware/smartbox/";
    }

    private static void serve(Socket socket, File folder) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String request = in.readLine();
        for (String line = request; line != null && !line.isEmpty(); line = in.readLine()) {
            // the headers are not needed
        }
        String[] parts = request == null ? new String[0] : request.split(" ");
        File file = parts.length > 1 ? new File(folder, parts[1].substring(parts[1].lastIndexOf('/') + 1)) : null;
        OutputStream out = socket.getOutputStream();
        if (file == null || !file.isFile()) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            byte[] body = Files.readAllBytes(file.toPath());
            out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        }
        out.flush();
    }
}
