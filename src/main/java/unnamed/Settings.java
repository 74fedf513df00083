/*
 * Holds the mode and effects bytes in a lazily created shared instance. They are loaded from
 * record 1 of the "opcje" record store and written back by save(). Any load failure, such as a
 * missing store, leaves the defaults of mode 1 and effects 3. Both bytes are used directly as
 * indexes into the MenuLabels label arrays, so they must stay within those arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import com.MenuLabels;

import javax.microedition.rms.RecordStore;

public final class Settings {
	
	private byte mode, effects;

	private static Settings instance = null;

	public Settings() {
		RecordStore rms = null;
		DataInputStream ds = null;
		try {
			rms = RecordStore.openRecordStore("opcje", false);
			ds = new DataInputStream(new ByteArrayInputStream(rms.getRecord(1)));
			mode = ds.readByte();
			effects = ds.readByte();
			// Returning here skips the defaults below, while finally still closes the store and
			// the stream.
			return;
		} catch (Exception e) {
		} finally {
			try {
				if (rms != null) {
					rms.closeRecordStore();
				}
				if (ds != null) {
					ds.close();
				}
			} catch (Exception e) {
			}
		}
		mode = 1;
		effects = 3;
	}

	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}

	public final byte getMode() {
		return mode;
	}

	public final void nextMode() {
		byte newVal = 0;
		// Cycles 0, 1, 2 and back to 0; any value of 2 or more wraps to 0.
		if(mode < 2) {
			newVal = ++mode;			
		}
		mode = newVal;
	}
	
	public final String getModeName() {
		return modeName(mode);
	}

	public static String modeName(byte mode) {
		return MenuLabels.modeLabels[mode];
	}

	public final byte getEffects() {
		return effects;
	}

	public final void setEffects(byte effects) {
		this.effects = effects;
	}

	public final String toString() {
		return new StringBuffer().append("TRYB........").append(getModeName())
				.append("\n").append("EFEKTY......").append(MenuLabels.effectLabels[effects]).toString();
	}

	public final void save() {
		
		RecordStore rms = null;
		DataOutputStream ds = null;
		ByteArrayOutputStream baos = null;
		
		try {
			rms = RecordStore.openRecordStore("opcje", true);
			ds = new DataOutputStream(baos = new ByteArrayOutputStream());
			
			// Written in the same order the constructor reads them: mode first, then effects.
			ds.writeByte(mode);
			ds.writeByte(effects);
			
			byte[] byteArray = baos.toByteArray();
			// The first save into a new store adds a record, which gets ID 1; later saves
			// overwrite record 1.
			if (rms.getNumRecords() > 0) {
				rms.setRecord(1, byteArray, 0, byteArray.length);
			} else {
				rms.addRecord(byteArray, 0, byteArray.length);
			}
		} catch (Exception e) {
		} finally {
			try {
				if (rms != null) {
					rms.closeRecordStore();
				}
				if (ds != null) {
					ds.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e) {
			}
		}
	}

}
