/*
 * Makes HTTP calls through one pair of helpers that set 10-second connect and read timeouts.
 * postJson writes a JSON body as UTF-8 and lets IOException through. httpget first asks Monitoring
 * for a connected network, adds the user_id and group_id headers, and turns any IOException into
 * null. Both pass the connection to read, which returns the body only for status 200 and null
 * otherwise.
 */
package utility_class;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 与服务器通信：POST JSON 和带用户信息的 GET
 */
public class Information
{
	private static final int TIMEOUT = 10000;

	// 以 UTF-8 提交 JSON，返回服务器的回复；服务器没有返回 200 时为 null
	public String postJson(String url, JSONObject body) throws IOException
	{
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	// GET 请求，请求头带 user_id 和 group_id；没有网络或请求失败时为 null
	public String httpget(String url, Context context, String userid, String groupid)
	{
		if (!Monitoring.isNetworkAvailable(context))
		{
			return null;
		}
		try
		{
			HttpURLConnection conn = open(url);
			conn.setRequestProperty("user_id", userid);
			conn.setRequestProperty("group_id", groupid);
			return read(conn);
		} catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private HttpURLConnection open(String url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private String read(HttpURLConnection conn) throws IOException
	{
		try
		{
			// The finally block disconnects on every path: a non-200 null return, a full read, or
			// an exception while reading.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Copies the stream in 4096-byte chunks until read returns -1. The whole body is
			// collected before it is decoded as UTF-8, so a multi-byte character split across
			// chunks is not broken.
			for (int n; (n = in.read(buffer)) != -1; )
			{
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally
		{
			conn.disconnect();
		}
	}
}
