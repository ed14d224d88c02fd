package com.viterbi.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's data server (resource.example-vendor.example), which can't be had:
 * serves the lists of a data file ({"dataId": [items...]}) on this machine.
 * GET /data/getOssUrlByDataId?dataId=X answers {"code":10000,"data":"<URL of X's list here>"},
 * or another code with a msg for an unknown dataId; GET /data/list?dataId=X answers the list.
 * Start: java -cp target/classes:$(cat cp.txt) com.viterbi.server.DataServer [port] [data file]
 */
public class DataServer {
    public static final String DATA_FILE = "stubs/data/data_list.json";
    private final JsonObject data;
    private final HttpServer server;

    public DataServer(int port, String dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/getOssUrlByDataId", this::ossUrl);
        server.createContext("/data/list", ex -> send(ex, data.get(dataId(ex))));
        server.start();
    }

    /** host:port to put in the setting ApiClient.HOST_SETTING. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void ossUrl(HttpExchange ex) throws IOException {
        String id = dataId(ex);
        JsonObject result = new JsonObject();
        if (id != null && data.has(id)) {
            result.addProperty("code", 10000);
            result.addProperty("msg", "");
            result.addProperty("data", "http://" + ex.getRequestHeaders().getFirst("Host") + "/data/list?dataId=" + id);
        } else {
            result.addProperty("code", 40004);
            result.addProperty("msg", "数据不存在");
        }
        send(ex, result);
    }

    private static String dataId(HttpExchange ex) {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query.get("dataId");
    }

    private static void send(HttpExchange ex, JsonElement body) throws IOException {
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        DataServer server = new DataServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? args[1] : DATA_FILE);
        System.out.println("Data server on " + server.address() + "; run the app with -D"
                + "vtb.api.host=" + server.address());
    }
}
