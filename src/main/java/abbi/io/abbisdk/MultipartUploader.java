/*
 * Streams a multipart/form-data POST over one HttpURLConnection opened in the constructor. Callers
 * add file parts with addFile, then call finishAndReadLines once to write the closing boundary,
 * send the request and read the reply line by line. Text headers go through the PrintWriter while
 * file bytes go straight to the underlying output stream. The writer is therefore flushed before
 * each raw write so the bytes stay in order.
 */
package abbi.io.abbisdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploader {
    private final String boundary;
    private OutputStream outputStream;
    private PrintWriter writer;
    private String charset;
    private HttpURLConnection connection;

    public MultipartUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // Built from the current time in milliseconds wrapped in ===, and used both in the
        // Content-Type header and between parts.
        this.boundary = "===" + System.currentTimeMillis() + "===";
        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true); // Indicates POST method
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty("User-Agent", "ABBI SDK Agent");
        // getOutputStream connects, so every request property must be set before this line.
        outputStream = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public List finishAndReadLines() throws IOException {
        List list = new ArrayList();
        writer.append("\r\n").flush();
        writer.append("--").append(boundary).append("--").append("\r\n");
        // Closing the writer ends the request body; getResponseCode then completes the exchange
        // and waits for the status.
        writer.close();

        int status = connection.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                list.add(line);
            }
            reader.close();
            connection.disconnect();
            return list;
        } else {
            // Any status other than 200 becomes an IOException carrying the code, and the body is
            // not read.
            throw new IOException("Server returned non-OK status: " + status);
        }
    }

    public void addFile(String fieldName, File uploadFile) throws IOException {
        // The part name comes from fieldName, but the filename, and the content type guessed from
        // it, are always screenshot.png whatever uploadFile is called.
        String fileName = "screenshot.png";
        writer.append("--").append(boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName
                + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        writer.append("Content-Type: " + URLConnection.guessContentTypeFromName(fileName))
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        writer.flush();
        byte[] buffer = new byte[4096];
        int bytesRead = -1;

        FileInputStream inputStream = new FileInputStream(uploadFile);
        // Copies the file in chunks of up to 4096 bytes until read returns -1.
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();
        writer.append("\r\n");
        writer.flush();
    }
}
