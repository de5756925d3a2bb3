/*
 * Reads one HTTP request or response from a stream into public fields. readFrom clears every
 * field, then, while holding a lock on the stream, parses the start line, the header lines and the
 * body. It stops at the first step that does not return HTTP_FRAME_OK. The start line fills
 * method, uri and version for a request, or version, statusCode and reason for a response. Headers
 * are stored in a map under lower-cased names, which getContentLength and the body readers look
 * up. The body is kept as a list of byte arrays, read either as hex-sized chunks or as a declared
 * length split into blocks of CHUNK_SIZE bytes.
 */
package app.net.http;

import streams.LineReader;

import frames.ParseResult;

import app.buffers.ChunkedBuffer;

import app.media.factory.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.StringTokenizer;

public final class HttpRequestParser {

    /**
     * Block size readBody uses to split a length-delimited body into arrays; only the last array
     * may be shorter and holds the remainder.
     */
    private static final int CHUNK_SIZE = 4089;
    public String method = "";
    public String uri = "";
    public HashMap<String,String> headers = new HashMap<String, String>();
    public HttpVersion version = new HttpVersion();
    public ChunkedBuffer body = new ChunkedBuffer();
    public LineReader lineReader = new LineReader();
    public int statusCode = -1;
    public String reason = "";

    public HttpRequestParser() {
        lineReader = new LineReader();
    }

    /**
     * Reads one line and classifies it by its first space-separated token: one of five request
     * methods, or a token starting with HTTP/ for a response. Anything else, or a line with no
     * HTTP anywhere in it, is MALFORMED_HTTP_FRAME, and a null line (stream ended) is
     * HTTP_READING_ERROR.
     */
    public final ParseResult parseStartLine(InputStream in) throws IOException {
        String rline = lineReader.readLine(in);
        if(rline==null) {
            return ParseResult.HTTP_READING_ERROR;
        }
        if(!rline.contains("HTTP")) {
            return ParseResult.MALFORMED_HTTP_FRAME;
        }

        StringTokenizer tok = new StringTokenizer(rline," ");
        String temp = tok.nextToken();
        if(temp.equals("POST") || temp.equals("GET")|| temp.equals("OPTIONS")||temp.equals("DELETE")|| temp.equals("PUT")) {

            method = temp;
            if(!tok.hasMoreTokens())
                return ParseResult.MALFORMED_HTTP_FRAME;

            uri = tok.nextToken();
            if(!tok.hasMoreTokens())
                return ParseResult.MALFORMED_HTTP_FRAME;

            temp = tok.nextToken();
            //
            //ensure that Version starts with HTTP/
            //
            if(!temp.startsWith("HTTP/")) {
                return ParseResult.HTTP_WRONG_VERSION;
            }
            version = new HttpVersion(temp);

        } else if(temp.startsWith("HTTP/")) {
            //
            // HttpResponse detected
            //
            version = new HttpVersion(temp);



            // HttpVersion leaves major at 0 when the token is shorter than eight characters, as
            // with HTTP/2, so such a response version is rejected here; the request branch makes
            // no such check.
            if(version.major==0) {
                return ParseResult.HTTP_WRONG_VERSION;
            }


            if(!tok.hasMoreTokens())
                return ParseResult.MALFORMED_HTTP_FRAME;

            temp = tok.nextToken();
            if (temp == null)
                return ParseResult.MALFORMED_HTTP_FRAME;

            int length = temp.length();
            if (length == 0)
                return ParseResult.MALFORMED_HTTP_FRAME;

            // Accepts an optional leading minus followed only by digits: 200 and -1 pass, while
            // 2xx or a lone minus is malformed.
            int i = 0;
            if (temp.charAt(0) == '-') {
                i = 1;
                if (length == 1)
                    return ParseResult.MALFORMED_HTTP_FRAME;
            }
            for (; i < length; i++) {
                char ch = temp.charAt(i);
                if (ch < '0' || ch > '9')
                    return ParseResult.MALFORMED_HTTP_FRAME;
            }
            statusCode = Integer.parseInt(temp);



            if(!tok.hasMoreTokens())
                return ParseResult.MALFORMED_HTTP_FRAME;
            // nextToken with an empty delimiter set returns the rest of the line, so a reason
            // containing spaces stays whole: HTTP/1.1 404 Not Found gives statusCode 404 and
            // reason Not Found.
            reason = tok.nextToken("").trim();


        } else {
            return ParseResult.MALFORMED_HTTP_FRAME;
        }

        return ParseResult.HTTP_FRAME_OK;
    }

    /**
     * Keys are stored lower-cased by readHeaders, so the lookup uses the lower-cased name. A
     * missing or non-numeric value gives 0, which readBody treats as no body, and so does a
     * negative value.
     */
    public final int getContentLength() {
        if(headers.containsKey("Content-Length".toLowerCase())) {
            try {
                return Integer.parseInt(headers.get("Content-Length".toLowerCase()));
            } catch(NumberFormatException ex) {
                return 0;
            }
        } else {
            return 0;
        }
    }
    public final ParseResult readBody(InputStream in) throws IOException {
        int contentLength = getContentLength();
        int bc = 0;
        if(contentLength>0) {

            // Ceiling division: 10000 bytes gives 10000/4089 = 2 full blocks with 1822 bytes left,
            // so bc is 3 and the last array holds 1822 bytes.
            bc = (contentLength%CHUNK_SIZE)==0?(contentLength/CHUNK_SIZE):(contentLength/CHUNK_SIZE)+1;
            ChunkedBuffer cbuf = new ChunkedBuffer();

            for(int i=0;i<bc;++i) {
                // The last block is shorter only when the length is not a multiple of CHUNK_SIZE;
                // an exact multiple reads bc full blocks.
                if((contentLength%CHUNK_SIZE)!=0&&i==bc-1) {
                    //
                    // read last chunk of body
                    //
                    int remainingBytes = contentLength- (i)*CHUNK_SIZE;
                    byte[] chunk = new byte[remainingBytes];
                    if(!readFully(in, chunk)) {
                        return ParseResult.HTTP_READING_ERROR;
                    }
                    cbuf.chunks.add(chunk);
                } else {
                    //
                    // read a full chunk of body
                    //
                    byte[] chunk = new byte[CHUNK_SIZE];
                    if(!readFully(in, chunk)) {
                        return ParseResult.HTTP_READING_ERROR;
                    }
                    cbuf.chunks.add(chunk);
                }
            }


            // If more bytes are already buffered, they must start with CR LF, or the body fails
            // and this.body keeps its earlier value. The second read only happens after a CR has
            // been seen.
            if(in.available()>0) {
                int disc = in.read();
                if(disc==0x0d && in.read()==0x0a) {
                    this.body = cbuf;
                } else {
                    return ParseResult.HTTP_BODY_PARSE_ERROR;
                }
            } else {
                this.body = cbuf;
            }

        }
        else
            this.body = new ChunkedBuffer();
        return ParseResult.HTTP_FRAME_OK;
    }

    /**
     * Loops because a single read may return fewer bytes than asked for. Returns false if the
     * stream ends before the array is full, leaving the array partly written.
     */
    private static boolean readFully(InputStream in, byte[] chunk) throws IOException {
        int off = 0;
        while(off < chunk.length) {
            int n = in.read(chunk, off, chunk.length - off);
            if(n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }
    /**
     * Reads lines until an empty line or the end of the stream. Lines without a colon, or starting
     * with one, are skipped, and a repeated name keeps its last value. Only the first colon
     * splits, so Host: h:80 stores h:80 as the value.
     */
    public final void readHeaders(InputStream in) throws IOException {
        for(String line =  lineReader.readLine(in);line!=null && line.length()!=0;line = lineReader.readLine(in)) {

            int index = line.indexOf(":");
            if(index>0) {
                String key = line.substring(0,index).trim();
                String value = line.substring(index+1).trim();
                key = key.toLowerCase();
                headers.put(key, value);
            }


        }
        if(headers.containsKey("Host".toLowerCase())) {
            String hostString = headers.get("Host".toLowerCase());
            String[] hostSplit = hostString.split(":");
        }
    }

    /**
     * Fields are reset first so a reused parser never carries values from an earlier frame. A
     * SocketTimeoutException becomes SOCKET_ERROR, while other IOExceptions propagate to the
     * caller.
     */
    public final ParseResult readFrom(InputStream in) throws IOException {
        try {
            version = new HttpVersion();
            headers = new HashMap<String, String>();
            method = "";
            uri = "";
            body = new ChunkedBuffer();
            statusCode = -1;
            reason = "";
            ParseResult frameReadParseResult = ParseResult.HTTP_FRAME_OK;
            // Locking on the stream keeps the start line, headers and body of one frame together
            // against any other reader that also locks on the same stream.
            synchronized (in) {
                if((frameReadParseResult=parseStartLine(in))==ParseResult.HTTP_FRAME_OK) {

                    readHeaders(in);
                    // The value must equal chunked exactly, case included; any other value, or no
                    // such header, sends the body through readBody and Content-Length.
                    if(headers.containsKey("Transfer-Encoding".toLowerCase()) && headers.get("Transfer-Encoding".toLowerCase()).toString().equals("chunked")){
                        int length = 0;
                        ChunkedBuffer cbuf = new ChunkedBuffer();
                        // Each hex size line is followed by that many data bytes and a line break; a zero or unparsable size ends the body.
                        while (true){
                            String str = lineReader.readLine(in);
                            if (str != null){
                                try{
                                    // The size line is hex, so 1A gives 26 data bytes. A size of
                                    // zero, or a line that does not parse as hex, ends the loop.
                                    length = (int)Long.parseLong(str.toUpperCase(), 16);
                                    if (length <= 0){
                                        break;
                                    }
                                }catch (NumberFormatException e){
                                    break;
                                }
                                byte[] data = new byte[length];
                                if (!readFully(in, data)){
                                    break;
                                }
                                cbuf.chunks.add(data);
                                // Consumes the line break after each data block so that the next
                                // readLine returns the next size line.
                                lineReader.readLine(in);
                            }else{
                                break;
                            }
                        }
                        this.body = cbuf;
                        return frameReadParseResult;
                    }else {
                        return readBody(in);
                    }

                }
                return frameReadParseResult;
            }
        } catch (SocketTimeoutException ste) {
            return ParseResult.SOCKET_ERROR;
        }
    }


    @Override
    public String toString() {
        // Builds the start line, then name and value lines, then the body decoded as UTF-8, and
        // removes every CR LF pair, so the result is a single line. When content-length is missing
        // and the body has chunks, it puts that entry into headers, so calling this changes the
        // map.
        String result = "";
        if(!method.equals("")) {
            result = method + " " + uri + " " + version.toString() + "\r\n";
        } else {
            result = uri + " " + version.toString() + "\r\n";
        }
        if(!headers.containsKey("Content-Length".toLowerCase())) {
            if(body.chunks.size()>0) {
                headers.put("Content-Length".toLowerCase(),String.valueOf(body.toByteArray().length));
            }
        }

        for (Object key : headers.keySet()) {
            Object value = headers.get(key);
            result = result + key.toString() + ":  " + value.toString() + "\r\n";

        }

        result = StringUtils.removeAll(result,"\r\n");
        try {
            result = result + new String(body.toByteArray(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result = StringUtils.removeAll(result,"\r\n");
        return result;
    }
}
