/*
 * Four constants, each overriding getFloatValue with a fixed float: SMALL 0.9, NOMAL 1.0, MIDDLE
 * 1.05, LARGE 1.1.
 */
package com.melmera.baike.model;

public enum FontSzie {
	SMALL {
		@Override
		public float getFloatValue() {
			return 0.9f;
		}
	},
	NOMAL {
		@Override
		public float getFloatValue() {
			return 1.0f;
		}
	},
	MIDDLE {
		@Override
		public float getFloatValue() {
			return 1.05f;
		}
	},
	LARGE {
		@Override
		public float getFloatValue() {
			return 1.1f;
		}
	};
	public abstract float getFloatValue();
}
