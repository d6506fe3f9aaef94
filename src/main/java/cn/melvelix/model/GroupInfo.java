/*
 * A plain holder of a group's ID and display name, both null until they are set.
 */
package cn.melvelix.model;

/**
 * One group of the current user, as the group list shows it.
 */
public class GroupInfo {
	private String ID;
	private String name;

	public String getID() {
		return ID;
	}
	public void setID(String ID) {
		this.ID = ID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
