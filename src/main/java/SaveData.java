import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The game's saved state, kept in the first record of one record store: the player's name, the
 * player id from the last successful server connect, whether the controls screen is still to be
 * shown, and the local high score table of 25 slots in descending order of value.
 */
public class SaveData {
    public String savedName = "";
    public String savedNickName = "";
    public boolean introPending = true;
    public String[] names = new String[25];
    public int[] values = new int[25];
    /**
     * 1-based place of the last score saved in this run, 0 while there is none.
     */
    public int rank = 0;
    private GunRun midlet;

    /**
     * Opens the store, creating it on the first run, and loads what it holds.
     */
    public static SaveData open(GunRun midlet) throws Exception {
        SaveData data = new SaveData();
        data.midlet = midlet;
        // Created when absent, so the first run sees no records and keeps the field defaults.
        RecordStore store = RecordStore.openRecordStore("GunRun", true);
        try {
            if (store.getNumRecords() > 0) {
                // Record ids start at 1, and only that one record is used.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                data.savedName = in.readUTF();
                data.savedNickName = in.readUTF();
                data.introPending = in.readBoolean();
                // Each slot is a presence flag followed, when set, by name and value. This order
                // must match save().
                for (int i = 0; i < 25; i++) {
                    if (in.readBoolean()) {
                        data.names[i] = in.readUTF();
                        data.values[i] = in.readInt();
                    }
                }
            }
        } finally {
            store.closeRecordStore();
        }
        return data;
    }

    /**
     * True when the score would enter the table: a slot is free or it beats the last entry.
     */
    public boolean qualifies(int score) {
        // Slots fill from the top, so a null last slot means a free one. A tie with the last value
        // does not qualify.
        return names[24] == null || score > values[24];
    }

    /**
     * Inserts the score before the first lower one, dropping the last entry when the table is
     * full, sets rank and writes the store. A score that does not qualify leaves rank at 0. A
     * failed write is logged; the table in memory still holds the score.
     */
    public void saveScore(String name, int score) {
        rank = 0;
        for (int i = 0; i < 25; i++) {
            if (names[i] == null || score > values[i]) {
                // Shifts slots i to 23 down one, and the old slot 24 drops off. Only a strictly
                // greater score takes a slot, so ties go after existing entries.
                System.arraycopy(names, i, names, i + 1, 24 - i);
                System.arraycopy(values, i, values, i + 1, 24 - i);
                names[i] = name;
                values[i] = score;
                rank = i + 1;
                break;
            }
        }
        try {
            save();
        } catch (Exception e) {
            System.out.println("RMS ERROR " + e);
        }
    }

    /**
     * True once a player id from a successful connect is stored.
     */
    public boolean isRegistered() {
        return savedNickName.length() > 0;
    }

    /**
     * The same question as isRegistered, asked by the canvas.
     */
    public boolean canSubmit() {
        return isRegistered();
    }

    /**
     * Writes everything, taking the player's name and the controls-screen flag from the running
     * game.
     */
    public void save() throws Exception {
        // Needs the midlet set by open(), because both fields come from the running game.
        savedName = midlet.playerName;
        introPending = midlet.gameView.introPending;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(savedName);
        out.writeUTF(savedNickName);
        out.writeBoolean(introPending);
        for (int i = 0; i < 25; i++) {
            out.writeBoolean(names[i] != null);
            if (names[i] != null) {
                out.writeUTF(names[i]);
                out.writeInt(values[i]);
            }
        }
        byte[] record = bytes.toByteArray();
        RecordStore store = RecordStore.openRecordStore("GunRun", true);
        try {
            // The first save adds record 1; later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(record, 0, record.length);
            } else {
                store.setRecord(1, record, 0, record.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
