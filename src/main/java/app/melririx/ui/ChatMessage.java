package app.melririx.ui;

/**
 * A chat post: passcode is the sender's nick, name the text.
 */
public class ChatMessage {
    public String id;
    public String time;
    public String passcode;
    public String name;

    public ChatMessage(String id, String time, String passcode, String name) {
        this.id = id;
        this.time = time;
        this.passcode = passcode;
        this.name = name;
    }
}
