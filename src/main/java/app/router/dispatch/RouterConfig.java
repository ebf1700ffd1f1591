package app.router.dispatch;

public final
class RouterConfig
{
	/**
	 * removed from every url before routing
	 */
	public static String
	prefix = "";
	
	/**
	 * parameters whose name matches this are parsed as JSON
	 */
	public static String
	format = "json";
	
	public static boolean
	enabled = false;
}
