// Stand-in for SoftwareFX ChartFX: only what MelbeTro (005_melbetro) calls.
package com.softwarefx;

public enum FontStyle { REGULAR, BOLD, ITALIC }
