package velsania;

/**
 * One Velsania entry: its picture and caption. The agent's details are kept once for all entries.
 */
public class ListItem {

	private String url;
	private String headline;
	static String agent_details;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getHeadline() {
		return headline;
	}

	public void setHeadline(String headline) {
		this.headline = headline;
	}

	/**
	 * This writes the shared static field, so the last call on any entry sets it for all entries.
	 */
	public void setagent_details(String details) {
		agent_details = details;
	}
}
