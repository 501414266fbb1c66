/*
 * Holds a user record with four optional fields (gender, age, id, source) and reads or writes it
 * through one of two scheme factories, picked by the class the protocol's D() returns. Gender, id
 * and source count as set when non-null. Age cannot be null, so whether it is set lives in a
 * separate bit of __isset_bitfield that setAge, b() and both readers keep in step with the value.
 * The standard scheme writes tagged fields. The tuple scheme writes a presence bit set followed by
 * the bare values in a fixed order.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements aok, Serializable, Cloneable {
	/**
	 * Each descriptor pairs a field name with a type byte and a short id from 1 to 4. These ids
	 * must match the Field enum and the case labels in StandardScheme.read.
	 */
	private static final apo STRUCT_DESC = new apo(
			"UserInfo");
	private static final ape GENDER_FIELD_DESC = new ape(
			"gender", (byte) 8, (short) 1);
	private static final ape AGE_FIELD_DESC = new ape(
			"age", (byte) 8, (short) 2);
	private static final ape ID_FIELD_DESC = new ape(
			"id", (byte) 11, (short) 3);
	private static final ape SOURCE_FIELD_DESC = new ape(
			"source", (byte) 11, (short) 4);

	/**
	 * Keyed by scheme class. If a protocol's D() returns a class not put here, get yields null and
	 * the .b() call in a() or b() throws a NullPointerException.
	 */
	private static final Map<Class<? extends apr>, aps> SCHEME_FACTORIES = new HashMap<Class<? extends apr>, aps>();

	static {
		SCHEME_FACTORIES.put(apt.class,
				new StandardSchemeFactory());
		SCHEME_FACTORIES.put(apu.class,
				new TupleSchemeFactory());
	}

	public Gender gender;
	/**
	 * A zero age is only meaningful together with isSetAge(), because an unset age also reads as
	 * 0.
	 */
	public int age;
	public String id;
	public String source;

	@Override
	public aor b(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	@Override
	public aok g() {
		return new UserInfo(this);
	}

	public UserInfo() {
	}

	public UserInfo(UserInfo other) {
		// The bitfield is copied first so the copy's age keeps the same set state. Strings and
		// enum constants are immutable, so sharing the references is enough for a deep copy.
		this.__isset_bitfield = other.__isset_bitfield;
		if (other.isSetGender()) {
			this.gender = other.gender;
		}
		this.age = other.age;
		if (other.isSetId()) {
			this.id = other.id;
		}
		if (other.isSetSource()) {
			this.source = other.source;
		}
	}

	public UserInfo deepCopy() {
		return new UserInfo(this);
	}

	@Override
	public void b() {
		this.gender = null;
		// Clearing the age bit matters: without it, a cleared record would still report age 0 as
		// set and write it out.
		setAgeIsSet(false);
		this.age = 0;
		this.id = null;
		this.source = null;
	}

	public Gender getGender() {
		return this.gender;
	}

	public UserInfo setGender(Gender gender) {
		this.gender = gender;
		return this;
	}

	public void unsetGender() {
		this.gender = null;
	}

	public boolean isSetGender() {
		return this.gender != null;
	}

	/**
	 * Passing true does nothing, since gender's set state follows from it being non-null. The
	 * readers call this after assigning, so it has no effect there.
	 */
	public void setGenderIsSet(boolean value) {
		if (!value) {
			this.gender = null;
		}
	}

	public int getAge() {
		return this.age;
	}

	/**
	 * Sets the value and marks it present, and returns this so setters can be chained.
	 */
	public UserInfo setAge(int age) {
		this.age = age;
		setAgeIsSet(true);
		return this;
	}

	/**
	 * Rewrites only __isset_bitfield. The stored age keeps its old value but stops being reported
	 * or written.
	 */
	public void unsetAge() {
		this.__isset_bitfield = aoi.b(
				this.__isset_bitfield,
				__AGE_ISSET_ID);
	}

	public boolean isSetAge() {
		return aoi.a(this.__isset_bitfield,
				__AGE_ISSET_ID);
	}

	public void setAgeIsSet(boolean value) {
		this.__isset_bitfield = aoi.a(
				this.__isset_bitfield, __AGE_ISSET_ID,
				value);
	}

	public String getId() {
		return this.id;
	}

	public UserInfo setId(String id) {
		this.id = id;
		return this;
	}

	public void unsetId() {
		this.id = null;
	}

	public boolean isSetId() {
		return this.id != null;
	}

	public void setIdIsSet(boolean value) {
		if (!value) {
			this.id = null;
		}
	}

	public String getSource() {
		return this.source;
	}

	public UserInfo setSource(String source) {
		this.source = source;
		return this;
	}

	public void unsetSource() {
		this.source = null;
	}

	public boolean isSetSource() {
		return this.source != null;
	}

	public void setSourceIsSet(boolean value) {
		if (!value) {
			this.source = null;
		}
	}

	public Field findByField(int fieldId) {
		return Field.findByThriftId(fieldId);
	}

	@Override
	public void a(apj iprot)
			throws u.aly.cf {
		// Reading fills this object in place. Fields absent from the input keep whatever values
		// they already held.
		SCHEME_FACTORIES.get(
				iprot.D()).b().b(iprot, this);
	}

	@Override
	public void b(apj oprot)
			throws u.aly.cf {
		SCHEME_FACTORIES.get(
				oprot.D()).b().a(oprot, this);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("UserInfo(");
		boolean first = true;

		if (isSetGender()) {
			sb.append("gender:");
			if (this.gender == null) {
				sb.append("null");
			} else {
				sb.append(this.gender);
			}
			first = false;
		}
		if (isSetAge()) {
			if (!first)
				sb.append(", ");
			sb.append("age:");
			sb.append(this.age);
			first = false;
		}
		if (isSetId()) {
			if (!first)
				sb.append(", ");
			sb.append("id:");
			if (this.id == null) {
				sb.append("null");
			} else {
				sb.append(this.id);
			}
			first = false;
		}
		if (isSetSource()) {
			if (!first)
				sb.append(", ");
			sb.append("source:");
			if (this.source == null) {
				sb.append("null");
			} else {
				sb.append(this.source);
			}
			first = false;
		}
		sb.append(")");
		return sb.toString();
	}

	/**
	 * Empty, so no combination of set or unset fields is rejected. Both schemes call it anyway,
	 * before writing and after reading.
	 */
	public void validate()
			throws u.aly.cf {
	}

	private void writeCompact(
			ObjectOutputStream out)
			throws IOException {
		try {
			b(new apd(
					new apv(out)));
		} catch (u.aly.cf te) {
			throw new IOException(te.getMessage());
		}
	}

	private void readCompact(
			ObjectInputStream in)
			throws IOException,
			ClassNotFoundException {
		try {
			// Zeroing the bitfield first means age counts as set only if the incoming data carries
			// it.
			this.__isset_bitfield = 0;
			a(new apd(
					new apv(in)));
		} catch (u.aly.cf te) {
			throw new IOException(te.getMessage());
		}
	}

	/**
	 * Maps between numeric field ids, field names and the constants used as keys in metaDataMap.
	 */
	public static enum Field
			implements aor {
		GENDER((short) 1, "gender"), AGE((short) 2, "age"), ID((short) 3,
				"id"), SOURCE((short) 4, "source");

		private static final Map<String, Field> byName = new HashMap<String, Field>();
		private final short thriftId;
		private final String fieldName;

		static {
			// Filled from each constant's b(), which returns its field name, so findByName("age")
			// yields AGE.
			for (Field field : EnumSet.allOf(Field.class)) {
				byName.put(field.b(), field);
			}
		}

		public static Field findByThriftId(
				int fieldId) {
			switch (fieldId) {
			case 1:
				return GENDER;
			case 2:
				return AGE;
			case 3:
				return ID;
			case 4:
				return SOURCE;
			}
			return null;
		}

		/**
		 * For example, id 5 throws IllegalArgumentException with "Field 5 doesn't exist!".
		 */
		public static Field findByThriftIdOrThrow(
				int fieldId) {
			Field fields = findByThriftId(fieldId);
			if (fields == null)
				throw new IllegalArgumentException(
						"Field " + fieldId
								+ " doesn't exist!");
			return fields;
		}

		public static Field findByName(
				String name) {
			return byName.get(name);
		}

		private Field(short thriftId, String fieldName) {
			this.thriftId = thriftId;
			this.fieldName = fieldName;
		}

		@Override
		public short a() {
			return this.thriftId;
		}

		@Override
		public String b() {
			return this.fieldName;
		}
	}

	/**
	 * Only bit __AGE_ISSET_ID (bit 0) is used, because the other fields track presence through
	 * null.
	 */
	private byte __isset_bitfield = 0;
	private Field[] optionals = { Field.GENDER, Field.AGE, Field.ID,
			Field.SOURCE };
	private static final int __AGE_ISSET_ID = 0;
	public static final Map<Field, aow> metaDataMap;

	static {
		// Every field gets an aow holding its name, the byte 2 and a type descriptor. The map is
		// wrapped unmodifiable and then registered for UserInfo.class through aow.a.
		Map<Field, aow> tmpMap = new EnumMap(
				Field.class);
		tmpMap.put(
				Field.GENDER,
				new aow(
						"gender",
						(byte) 2,
						new aov(
								(byte) 16,
								Gender.class)));
		tmpMap.put(
				Field.AGE,
				new aow(
						"age",
						(byte) 2,
						new aox(
								(byte) 8)));
		tmpMap.put(
				Field.ID,
				new aow("id",
						(byte) 2,
						new aox(
								(byte) 11)));
		tmpMap.put(
				Field.SOURCE,
				new aow(
						"source",
						(byte) 2,
						new aox(
								(byte) 11)));

		metaDataMap = Collections
				.unmodifiableMap(tmpMap);
		aow.a(
				UserInfo.class,
				metaDataMap);
	}

	static class StandardSchemeFactory
			implements aps {
		private StandardSchemeFactory() {
		}

		@Override
		public apr b() {
			return getScheme();
		}

		public UserInfo.StandardScheme getScheme() {
			return new UserInfo.StandardScheme();
		}
	}

	static class StandardScheme extends
			apt {
		private StandardScheme() {
		}

		@Override
		public void a(apj oprot, aok struct)
				throws u.aly.cf {
			write(oprot, (UserInfo) struct);
		}

		@Override
		public void b(apj iprot, aok struct)
				throws u.aly.cf {
			read(iprot, (UserInfo) struct);
		}

		/**
		 * Reads field headers until one whose b is 0. It dispatches on c, the field id, so fields
		 * may arrive in any order, and a repeated id overwrites the earlier value.
		 */
		public void read(apj iprot,
				UserInfo struct)
				throws u.aly.cf {
			iprot.j();
			while (true) {
				ape schemeField = iprot.l();
				if (schemeField.b == 0) {
					break;
				}
				switch (schemeField.c) {
				case 1:
					// A known id whose type byte differs from the expected one is handed to apm.a
					// with that type rather than stored. Unknown ids take the same path in the
					// default branch.
					if (schemeField.b == 8) {
						struct.gender = Gender
								.findByValue(iprot.w());
						struct.setGenderIsSet(true);
					} else {
						apm.a(iprot,
								schemeField.b);
					}
					break;
				case 2:
					if (schemeField.b == 8) {
						struct.age = iprot
								.w();
						struct.setAgeIsSet(true);
					} else {
						apm.a(iprot,
								schemeField.b);
					}
					break;
				case 3:
					if (schemeField.b == 11) {
						struct.id = iprot
								.z();
						struct.setIdIsSet(true);
					} else {
						apm.a(iprot,
								schemeField.b);
					}
					break;
				case 4:
					if (schemeField.b == 11) {
						struct.source = iprot
								.z();
						struct.setSourceIsSet(true);
					} else {
						apm.a(iprot,
								schemeField.b);
					}
					break;
				default:
					apm.a(iprot,
							schemeField.b);
				}

				// Runs once per field, whether the field was stored or passed to apm.a.
				iprot.m();
			}

			iprot.k();

			struct.validate();
		}

		/**
		 * Writes only set fields, in id order 1 to 4. Each field goes between its descriptor and
		 * oprot.c(), and d() then b() close the record. A set age of 0 is still written.
		 */
		public void write(apj oprot,
				UserInfo struct)
				throws u.aly.cf {
			struct.validate();

			oprot.a(UserInfo.STRUCT_DESC);
			if ((struct.gender != null)
					&& (struct.isSetGender())) {
				oprot.a(UserInfo.GENDER_FIELD_DESC);
				oprot.a(struct.gender
						.getValue());
				oprot.c();
			}
			if (struct.isSetAge()) {
				oprot.a(UserInfo.AGE_FIELD_DESC);
				oprot.a(struct.age);
				oprot.c();
			}
			if ((struct.id != null)
					&& (struct.isSetId())) {
				oprot.a(UserInfo.ID_FIELD_DESC);
				oprot.a(struct.id);
				oprot.c();
			}
			if ((struct.source != null)
					&& (struct.isSetSource())) {
				oprot.a(UserInfo.SOURCE_FIELD_DESC);
				oprot.a(struct.source);
				oprot.c();
			}
			oprot.d();
			oprot.b();
		}
	}

	static class TupleSchemeFactory
			implements aps {
		private TupleSchemeFactory() {
		}

		@Override
		public apr b() {
			return getScheme();
		}

		public UserInfo.TupleScheme getScheme() {
			return new UserInfo.TupleScheme();
		}
	}

	/**
	 * No field ids go on the wire, only a 4-bit presence set and then the present values. Reader
	 * and writer must therefore keep the same bit positions and order.
	 */
	static class TupleScheme extends
			apu<UserInfo> {
		private TupleScheme() {
		}

		@Override
		public void a(apj prot,
				UserInfo struct)
				throws u.aly.cf {
			// The protocol must be an app, or the cast throws ClassCastException.
			app oprot = (app) prot;
			BitSet optionals = new BitSet();
			// Example: if age and source are set, bits 1 and 3 are set, and the age value is
			// written followed by source.
			if (struct.isSetGender()) {
				optionals.set(0);
			}
			if (struct.isSetAge()) {
				optionals.set(1);
			}
			if (struct.isSetId()) {
				optionals.set(2);
			}
			if (struct.isSetSource()) {
				optionals.set(3);
			}
			oprot.a(optionals, 4);
			if (struct.isSetGender()) {
				oprot.a(struct.gender.getValue());
			}
			if (struct.isSetAge()) {
				oprot.a(struct.age);
			}
			if (struct.isSetId()) {
				oprot.a(struct.id);
			}
			if (struct.isSetSource()) {
				oprot.a(struct.source);
			}
		}

		@Override
		public void b(apj prot,
				UserInfo struct)
				throws u.aly.cf {
			app iprot = (app) prot;
			// Reads the 4 bits the writer produced. A clear bit leaves that field's current value
			// untouched.
			BitSet incoming = iprot
					.b(4);
			if (incoming.get(0)) {
				struct.gender = Gender
						.findByValue(iprot.w());
				struct.setGenderIsSet(true);
			}
			if (incoming.get(1)) {
				struct.age = iprot.w();
				struct.setAgeIsSet(true);
			}
			if (incoming.get(2)) {
				struct.id = iprot.z();
				struct.setIdIsSet(true);
			}
			if (incoming.get(3)) {
				struct.source = iprot.z();
				struct.setSourceIsSet(true);
			}
		}
	}
}
