package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStoreException;

public final class LiveMatchStore extends RecordStoreHelper {
    private static LiveMatchStore instance;
    private short matchId = -1;
    private byte scoreHome = -1;
    private byte scoreAway = -1;
    private byte minute = -1;
    private short[] teamIds = null;
    private String[] teamNames = null;

    private LiveMatchStore() throws RecordStoreException {
        super("Live Match");
    }

    public static LiveMatchStore getInstance() throws RecordStoreException {
        if (instance == null) {
            instance = new LiveMatchStore();
        }

        return instance;
    }

    public final void reset() throws RecordStoreException {
        super.open();
        super.addRecord(new byte[]{-1});
        super.close();
    }

    public final void save(String[] teamNames, short[] teamIds, byte scoreHome, byte scoreAway, byte minute) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            this.teamNames = teamNames;
            this.teamIds = teamIds;
            this.matchId = teamIds[0];
            this.scoreHome = scoreHome;
            this.scoreAway = scoreAway;
            this.minute = minute;
            dos.writeShort(this.matchId);
            dos.writeByte(scoreHome);
            dos.writeByte(this.scoreAway);
            dos.writeByte(this.minute);
            dos.writeByte(teamNames.length);

            for(int i = 0; i < teamNames.length; ++i) {
                dos.writeShort(teamIds[i]);
                dos.writeUTF(teamNames[i]);
            }

            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            this.setRecord(data, 1);
        } catch (IOException e) {
        } catch (RecordStoreException e) {
        }

    }

    public final byte getScoreHome() {
        if (this.scoreHome == -1) {
            this.load();
        }

        return this.scoreHome;
    }

    public final short getMatchId() {
        if (this.matchId == -1) {
            this.load();
        }

        return this.matchId;
    }

    public final byte getScoreAway() {
        if (this.scoreAway == -1) {
            this.load();
        }

        return this.scoreAway;
    }

    public final byte getMinute() {
        if (this.minute == -1) {
            this.load();
        }

        return this.minute;
    }

    public final short[] getTeamIds() {
        if (this.teamIds == null) {
            this.loadTeams();
        }

        return this.teamIds;
    }

    public final String[] getTeamNames() {
        if (this.teamNames == null) {
            this.loadTeams();
        }

        return this.teamNames;
    }

    private void load() {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            this.ensureOpen();
            byte[] data;
            try {
                data = this.getRecord(1);
            } finally {
                this.closeStore();
            }
            if (data.length == 1) {
                this.matchId = -1;
                this.scoreHome = -1;
                this.scoreAway = -1;
                this.minute = -1;
            } else {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                this.matchId = dis.readShort();
                this.scoreHome = dis.readByte();
                this.scoreAway = dis.readByte();
                this.minute = dis.readByte();
                bais.close();
                dis.close();
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

    }

    private void loadTeams() {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;

        try {
            byte[] data;
            if ((data = this.getRecord(1)).length == 1) {
                this.matchId = -1;
                this.scoreHome = -1;
                this.scoreAway = -1;
                this.minute = -1;
                this.teamIds = null;
                this.teamNames = null;
            } else {
                bais = new ByteArrayInputStream(data);
                dis = new DataInputStream(bais);
                this.matchId = dis.readShort();
                this.scoreHome = dis.readByte();
                this.scoreAway = dis.readByte();
                this.minute = dis.readByte();
                int count = dis.readByte();
                this.teamNames = new String[count];
                this.teamIds = new short[count];

                for(int i = 0; i < count; ++i) {
                    this.teamIds[i] = dis.readShort();
                    this.teamNames[i] = dis.readUTF();
                }

                bais.close();
                dis.close();
            }
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

    }

    public final void ensureOpen() throws RecordStoreException {
        super.open();
    }

    public final void closeStore() {
        super.close();
    }

    public final void clear() throws RecordStoreException {
        this.matchId = -1;
        this.scoreHome = -1;
        this.scoreAway = -1;
        this.minute = -1;
        this.teamIds = null;
        this.teamNames = null;
        super.open();
        this.setRecord(new byte[]{-1}, 1);
        super.close();
    }
}
