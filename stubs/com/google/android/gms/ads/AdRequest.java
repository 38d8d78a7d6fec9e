/*
 * Stand-in for Google Mobile Ads' AdRequest (ad services are not rebuilt here): it only carries
 * the request's child-directed tag, which the ad stand-ins log.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	private final boolean childDirected;

	private AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	@Override
	public String toString() {
		return "AdRequest{tagForChildDirectedTreatment=" + childDirected + "}";
	}

	public static final class Builder {

		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			this.childDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
