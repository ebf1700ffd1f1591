/*
 * Closed set of request body kinds, each a subclass: MultipartBody carries an ordered list of
 * FormParts, while JsonBody and FormUrlEncoded carry no data. Every subclass calls the marker
 * constructor with null, which ignores it.
 */
package net.jalvovia.body;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RequestBody {
	public RequestBody(DefaultConstructorMarker marker) {
	}

	public static final class MultipartBody extends RequestBody {
		public MultipartBody(List<FormPart> data) {
			super(null);
			// The list is stored as given, not copied, so the caller's later edits change this
			// body and its hash.
			this.parts = data;
		}

		public final List<FormPart> parts;

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof RequestBody.MultipartBody)) {
				return false;
			}
			RequestBody.MultipartBody body = (RequestBody.MultipartBody) other;
			// List equality is order-sensitive, so the same parts in another order compare
			// unequal. Each FormPart compares its data by content.
			if (!Intrinsics.areEqual(this.parts, body.parts)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			// Matches equals: the list hash combines each FormPart's hash in order.
			return this.parts.hashCode();
		}

		@Override
		public final String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("MultipartData(data=");
			builder.append(this.parts);
			builder.append(')');
			return builder.toString();
		}
	}

	public static final class JsonBody extends RequestBody {
		/**
		 * Protected constructor; every JsonBody equals every other and hashes to 0, since it holds
		 * no fields.
		 */
		protected JsonBody() {
			super(null);
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof RequestBody.JsonBody)) {
				return false;
			}
			if (!Intrinsics.areEqual((Object) null, (Object) null)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			return 0;
		}

		@Override
		public final String toString() {
			return "ApplicationJSON(json=null)";
		}
	}

	public static final class FormUrlEncoded extends RequestBody {
		/**
		 * As with JsonBody, there are no fields, so all instances are equal and hash to 0.
		 */
		protected FormUrlEncoded() {
			super(null);
		}

		@Override
		public final boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof RequestBody.FormUrlEncoded)) {
				return false;
			}
			if (!Intrinsics.areEqual((Object) null, (Object) null)) {
				return false;
			}
			return true;
		}

		@Override
		public final int hashCode() {
			return 0;
		}

		@Override
		public final String toString() {
			// Fixed text, the same for every instance.
			return "ApplicationFormUrlEncoded(params=null)";
		}
	}
}
