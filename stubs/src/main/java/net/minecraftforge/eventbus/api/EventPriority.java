// Stand-in for Forge's event bus (not its code): listeners run from HIGHEST to LOWEST.
package net.minecraftforge.eventbus.api;

public enum EventPriority { HIGHEST, NORMAL, LOWEST }
