/*
 * Keeps three top-ten high-score tables, one for each game mode 0, 1 and 2, and persists them as
 * one record in the record store named wyniki. The shared instance loads the tables when it is
 * created, and when nothing can be read the default HighScore entries stay. addScore inserts into
 * a table and then rewrites the whole record, writing the tables rank by rank in the same
 * interleaved order load reads them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class ScoreStore
{
    private final HighScore[] primaryScores;
    private final HighScore[] secondaryScores;
    private final HighScore[] tertiaryScores;
    /**
     * Created lazily by getInstance on first use.
     */
    private static ScoreStore instance = null;

    public ScoreStore()
    {
        primaryScores = new HighScore[10];
        secondaryScores = new HighScore[10];
        tertiaryScores = new HighScore[10];
        for(int i = 0; i < 10; i++)
        {
            primaryScores[i] = new HighScore();
            secondaryScores[i] = new HighScore();
            tertiaryScores[i] = new HighScore();
        }

        this.load();
    }

    public static ScoreStore getInstance()
    {
        if(ScoreStore.instance == null)
            ScoreStore.instance = new ScoreStore();
        return ScoreStore.instance;
    }

    public final HighScore[] getScores(byte mode)
    {
        switch(mode)
        {
        case 0:
            return primaryScores;
        case 1:
            return this.secondaryScores;
        case 2:
            return tertiaryScores;
        default:
            return null;
        }
    }

    private void load()
    {
        try
        {
            // With create set to false this throws when no scores have ever been saved, and the
            // catch leaves the default entries in place.
            RecordStore recordstore = RecordStore.openRecordStore("wyniki", false);
            DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(recordstore.getRecord(1)));
            // Record 1 holds rank 0 of all three modes, then rank 1, and so on, matching the write
            // order in addScore.
            for(int i = 0; i < 10; i++)
            {
                primaryScores[i] = new HighScore(datainputstream);
                secondaryScores[i] = new HighScore(datainputstream);
                tertiaryScores[i] = new HighScore(datainputstream);
            }
            recordstore.closeRecordStore();
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * Ties count, so a score equal to the lowest entry qualifies, matching addScore's use of >=.
     */
    public final boolean isHighScore(int score, byte mode)
    {
        HighScore[] scores = this.getScores(mode);
        // Only an unknown mode makes getScores return null, which fails here.
        for(int i = 0, l = scores.length; i < l; ++i)
        {
            if(score >= scores[i].getScore())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Inserts into a table sorted high to low and returns the rank taken, or -1 if the score ranks
     * below all ten. From the first slot where score >= the entry, each slot takes the carried
     * entry and passes its old one down, and the last one falls off. Example: adding 40 to [50,
     * 40, 30] puts the new entry at 1, shifts the old 40 to 2, drops 30 and returns 1.
     */
    public final int addScore(String name, int score, byte mode)
    {
        int index = -1;
        HighScore[] scores = this.getScores(mode);
        HighScore tempScore = new HighScore(name, score);
        for(int i = 0, l = scores.length; i < l; ++i)
        {
            if(score >= scores[i].getScore())
            {
                HighScore tempScore2 = scores[i];
                scores[i] = tempScore;
                tempScore = tempScore2;
                if(index == -1)
                    index = i;
            }
        }

        RecordStore recordstore = null;
        DataOutputStream dataoutputstream = null;
        ByteArrayOutputStream bytearrayoutputstream = null;

        try
        {
            // The record is rewritten even when the score did not place; save errors are
            // swallowed, so the in-memory table can differ from storage.
            recordstore = RecordStore.openRecordStore("wyniki", true);

            bytearrayoutputstream = new ByteArrayOutputStream();
            dataoutputstream = new DataOutputStream(bytearrayoutputstream);
            for(int j = 0; j < 10; j++)
            {
            	primaryScores[j].write(dataoutputstream);
            	secondaryScores[j].write(dataoutputstream);
            	tertiaryScores[j].write(dataoutputstream);
            }

            byte[] buffer = bytearrayoutputstream.toByteArray();
            // An empty store gets its record through addRecord, which assigns id 1, the id load
            // reads.
            if(recordstore.getNumRecords() > 0)
                recordstore.setRecord(1, buffer, 0, buffer.length);
            else
                recordstore.addRecord(buffer, 0, buffer.length);

        }
        catch(Exception exception1)
        {

        }
        finally
        {
            try
            {
                if(recordstore != null)
                    recordstore.closeRecordStore();
                if(dataoutputstream != null)
                    dataoutputstream.close();
                if(bytearrayoutputstream != null)
                    bytearrayoutputstream.close();
            }
            catch(Exception exception2)
            {
            }
        }

        return index;
    }
}
