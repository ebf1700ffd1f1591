/*
 * Value type for one multipart form part: field name, file name, raw bytes and content type.
 * Equality, hashing and text all cover the byte contents, not just the array reference.
 */
package net.jalvovia.body;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class FormPart {
	public FormPart(String name, String filename, byte[] data, String contentType) {
		super();
		this.name = name;
		this.filename = filename;
		// The array is stored, not copied; changing its bytes later changes the results of equals
		// and hashCode.
		this.data = data;
		this.contentType = contentType;
	}

	public final byte[] data;
	public final String name;
	public final String contentType;
	public final String filename;

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof FormPart)) {
			return false;
		}
		FormPart part = (FormPart) other;
		if (!Intrinsics.areEqual(this.name, part.name)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.filename, part.filename)) {
			return false;
		}
		// The array content is compared, as hashCode uses it.
		if (!Arrays.equals(this.data, part.data)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.contentType, part.contentType)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// The hash is ((name * 31 + filename) * 31 + data) * 31 + contentType; the three strings
		// must be non-null, while a null data array hashes to 0.
		int result = this.name.hashCode() * 31;
		result = (this.filename.hashCode() + result) * 31;
		result = (Arrays.hashCode(this.data) + result) * 31;
		return this.contentType.hashCode() + result;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HttpMultipartFormData(name=");
		builder.append(this.name);
		builder.append(", filename=");
		builder.append(this.filename);
		builder.append(", data=");
		// Arrays.toString lists every byte, as in [1, 2, 3], so the text grows with the data.
		builder.append(Arrays.toString(this.data));
		builder.append(", contentType=");
		builder.append(this.contentType);
		builder.append(')');
		return builder.toString();
	}
}
