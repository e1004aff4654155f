/*
 * Wraps one value of any type so it can cross a Parcel. Two-dimensional boolean, byte, String,
 * int, long and double arrays are written as their own negative tag, a row count and each row.
 * Everything else goes through writeValue, and a value that writeValue rejects is replaced by a
 * tag and its class name. readFromParcel reads the leading int to take the same path back.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectHolder implements Parcelable {
	public static final Parcelable.Creator<ObjectHolder> CREATOR = new Parcelable.Creator<ObjectHolder>() {
		public ObjectHolder createFromParcel(Parcel in) {
			return new ObjectHolder(in);
		}

		public ObjectHolder[] newArray(int size) {
			return new ObjectHolder[size];
		}
	};

	public Object value;

	public ObjectHolder() {
		value = null;
	}

	public ObjectHolder(Object value) {
		this.value = value;
	}

	// constructor
	public ObjectHolder(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		int i, length;

		// Each two-dimensional branch writes its tag, then the row count, then each row with the
		// matching Parcel array writer, which adds that row's own length prefix.
		if (value instanceof boolean[][]) {
			out.writeInt(-23);
			length = ((boolean[][]) value).length;
			out.writeInt(length);
			for (i = 0; i < length; i++) {
				out.writeBooleanArray(((boolean[][]) value)[i]);
			}
		} else if (value instanceof byte[][]) {
			out.writeInt(-13);
			length = ((byte[][]) value).length;
			out.writeInt(length);
			for (i = 0; i < length; i++) {
				out.writeByteArray(((byte[][]) value)[i]);
			}
		} else if (value instanceof String[][]) {
			out.writeInt(-14);
			length = ((String[][]) value).length;
			out.writeInt(length);
			for (i = 0; i < length; i++) {
				out.writeStringArray(((String[][]) value)[i]);
			}
		} else if (value instanceof int[][]) {
			out.writeInt(-18);
			length = ((int[][]) value).length;
			out.writeInt(length);
			for (i = 0; i < length; i++) {
				out.writeIntArray(((int[][]) value)[i]);
			}
		} else if (value instanceof long[][]) {
			out.writeInt(-19);
			length = ((long[][]) value).length;
			out.writeInt(length);
			for (i = 0; i < length; i++) {
				out.writeLongArray(((long[][]) value)[i]);
			}
		} else if (value instanceof double[][]) {
			out.writeInt(-28);
			length = ((double[][]) value).length;
			out.writeInt(length);
			for (i = 0; i < length; i++) {
				out.writeDoubleArray(((double[][]) value)[i]);
			}
		} else {
			// If writeValue throws a RuntimeException, the fallback writes the -17 tag and the
			// class name, so the reader receives a String naming the class instead of the value.
			try {
				out.writeValue(value);
			} catch (RuntimeException e) {
				out.writeInt(-17);
				out.writeString(value.getClass().getName());
			}
		}
	}

	public void readFromParcel(Parcel in) {
		// position is saved before the first int is read so the default branch can rewind to it.
		int i, position = in.dataPosition(), check = in.readInt(), nextPosition, length;

		if (check == -17) {
			value = in.readString();
		} else {
			// Only the two-dimensional tags carry a row count; any other word begins writeValue
			// output and is left for the default branch.
			length = (check == -28 || check == -23 || check == -19 || check == -18 || check == -14
					|| check == -13) ? in.readInt() : 1;
			// A row count of zero or less skips the switch and leaves value as it was.
			if (length > 0) {
				switch (check) {
				case -28:
					value = new double[length][];
					for (i = 0; i < length; i++) {
						// Each row is read by peeking its length prefix to size the array, then
						// rewinding so readDoubleArray consumes the prefix again and fills an
						// array of matching length. For example, rows of lengths 3 and 0 give a
						// double[2][] holding a double[3] and a double[0].
						nextPosition = in.dataPosition();
						((double[][]) value)[i] = new double[in.readInt()];
						in.setDataPosition(nextPosition);
						in.readDoubleArray(((double[][]) value)[i]);
					}
					break;
				case -23:
					value = new boolean[length][];
					for (i = 0; i < length; i++) {
						nextPosition = in.dataPosition();
						((boolean[][]) value)[i] = new boolean[in.readInt()];
						in.setDataPosition(nextPosition);
						in.readBooleanArray(((boolean[][]) value)[i]);
					}
					break;
				case -19:
					value = new long[length][];
					for (i = 0; i < length; i++) {
						nextPosition = in.dataPosition();
						((long[][]) value)[i] = new long[in.readInt()];
						in.setDataPosition(nextPosition);
						in.readLongArray(((long[][]) value)[i]);
					}
					break;
				case -18:
					value = new int[length][];
					for (i = 0; i < length; i++) {
						nextPosition = in.dataPosition();
						((int[][]) value)[i] = new int[in.readInt()];
						in.setDataPosition(nextPosition);
						in.readIntArray(((int[][]) value)[i]);
					}
					break;
				case -14:
					value = new String[length][];
					for (i = 0; i < length; i++) {
						nextPosition = in.dataPosition();
						((String[][]) value)[i] = new String[in.readInt()];
						in.setDataPosition(nextPosition);
						in.readStringArray(((String[][]) value)[i]);
					}
					break;
				case -13:
					value = new byte[length][];
					for (i = 0; i < length; i++) {
						nextPosition = in.dataPosition();
						((byte[][]) value)[i] = new byte[in.readInt()];
						in.setDataPosition(nextPosition);
						in.readByteArray(((byte[][]) value)[i]);
					}
					break;
				default:
					try {
						// Rewinds over the int already read, because readValue reads the type word
						// itself.
						in.setDataPosition(position);
						value = in.readValue(null);
					} catch (RuntimeException e) {
						// On failure the position returns to the start of this value and value
						// keeps whatever it held.
						in.setDataPosition(position);
					}
					break;
				}
			}

		}
	}

	@Override
	public String toString() {
		return "Object:" + (value == null ? "null" : value.getClass().getName());
	}
}
