/*
 * Takes the Wi-Fi connection's IPv4 address as an int and formats it in dotted form. The lowest
 * byte is written first, then each next byte by shifting 8 more bits.
 */
package utility_class;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * 获取本机的 IPv4 地址
 */
public class GainIp
{
	public String gain(Context context)
	{
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
	}
}
