/*
 * Names three article actions, each mapped by getStringValue to a fixed lowercase string; for
 * example, COLLECT gives collect.
 */
package com.melmera.baike.model;

public enum ActionType {
		ZAN {
			@Override
			public String getStringValue() {
				return "zan";
			}
		},
		COLLECT {
			@Override
			public String getStringValue() {
				return "collect";
			}
		},
		TRANSMIT{
			@Override
			public String getStringValue() {
				return "transmit";
			}
		};
		public abstract String getStringValue();

	}
