import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// several strings kept in one record store record
public final class RecordFields {

	private Vector fields;


	public RecordFields() {
		fields = new Vector();
	}

	public final void add(String value) {
		fields.addElement(value);
	}

	public final byte[] toBytes() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeShort(fields.size());
			for (int i = 0; i < fields.size(); i++) {
				out.writeUTF((String) fields.elementAt(i));
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes.toByteArray();
	}

	public static String field(byte[] record, int index) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			int count = in.readShort();
			for (int i = 0; i < count; i++) {
				String value = in.readUTF();
				if (i == index) {
					return value;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

}
