/*
 * Holds the fixed three-byte prefixes that begin outgoing packets, plus the aliases callers use.
 * Ids above 0x7F are written as negative byte literals because Java bytes are signed, so 0x99
 * appears as -103. PacketCodec copies a prefix into bytes 0 to 2 of a larger buffer and then fills
 * in the length and checksum; encode turns a bare three-byte prefix into an eight-byte packet.
 * Interface fields are implicitly public, static and final, but the arrays themselves are mutable,
 * and every alias refers to the same array object as its CMD_ entry, so writing into one changes
 * it everywhere.
 */
package app.ble.protocol;

// Three-byte packet prefixes: 0x55, command group, command id (names give group and id in hex).
public interface Commands {
    /**
     * The only group 0x0A entry, and position 1 in the order that commandBytesNN counts.
     */
    static final byte[] CMD_0A_01 = new byte[]{(byte) 85, (byte) 10, (byte) 1};
    /**
     * Group 0x01 runs from here through CMD_01_9A, positions 2 to 14; 16 is 0x10.
     */
    static final byte[] CMD_01_10 = new byte[]{(byte) 85, (byte) 1, (byte) 16};
    static final byte[] CMD_01_0F = new byte[]{(byte) 85, (byte) 1, (byte) 15};
    static final byte[] CMD_01_14 = new byte[]{(byte) 85, (byte) 1, (byte) 20};
    static final byte[] CMD_01_0C = new byte[]{(byte) 85, (byte) 1, (byte) 12};
    static final byte[] CMD_01_0E = new byte[]{(byte) 85, (byte) 1, (byte) 14};
    static final byte[] CMD_01_05 = new byte[]{(byte) 85, (byte) 1, (byte) 5};
    static final byte[] CMD_01_04 = new byte[]{(byte) 85, (byte) 1, (byte) 4};
    static final byte[] CMD_01_03 = new byte[]{(byte) 85, (byte) 1, (byte) 3};
    static final byte[] CMD_01_02 = new byte[]{(byte) 85, (byte) 1, (byte) 2};
    static final byte[] CMD_01_15 = new byte[]{(byte) 85, (byte) 1, (byte) 21};
    static final byte[] CMD_01_18 = new byte[]{(byte) 85, (byte) 1, (byte) 24};
    /**
     * The cast keeps the low eight bits: 256 - 103 = 153 = 0x99, and the same wrap gives -102 =
     * 0x9A on the next line.
     */
    static final byte[] CMD_01_99 = new byte[]{(byte) 85, (byte) 1, (byte) -103};
    static final byte[] CMD_01_9A = new byte[]{(byte) 85, (byte) 1, (byte) -102};
    /**
     * Group 0x02 spans positions 15 to 45; inserting or removing any entry above an alias shifts
     * its position, so the commandBytesNN names must be renumbered to keep the rule below true.
     */
    static final byte[] CMD_02_5B = new byte[]{(byte) 85, (byte) 2, (byte) 91};
    static final byte[] CMD_02_64 = new byte[]{(byte) 85, (byte) 2, (byte) 100};
    static final byte[] CMD_02_65 = new byte[]{(byte) 85, (byte) 2, (byte) 101};
    static final byte[] CMD_02_1B = new byte[]{(byte) 85, (byte) 2, (byte) 27};
    static final byte[] CMD_02_1A = new byte[]{(byte) 85, (byte) 2, (byte) 26};
    static final byte[] CMD_02_18 = new byte[]{(byte) 85, (byte) 2, (byte) 24};
    static final byte[] CMD_02_58 = new byte[]{(byte) 85, (byte) 2, (byte) 88};
    static final byte[] CMD_02_17 = new byte[]{(byte) 85, (byte) 2, (byte) 23};
    static final byte[] CMD_02_10 = new byte[]{(byte) 85, (byte) 2, (byte) 16};
    static final byte[] CMD_02_4F = new byte[]{(byte) 85, (byte) 2, (byte) 79};
    static final byte[] CMD_02_0F = new byte[]{(byte) 85, (byte) 2, (byte) 15};
    static final byte[] CMD_02_0D = new byte[]{(byte) 85, (byte) 2, (byte) 13};
    static final byte[] CMD_02_4D = new byte[]{(byte) 85, (byte) 2, (byte) 77};
    static final byte[] CMD_02_4B = new byte[]{(byte) 85, (byte) 2, (byte) 75};
    static final byte[] CMD_02_0B = new byte[]{(byte) 85, (byte) 2, (byte) 11};
    static final byte[] CMD_02_0A = new byte[]{(byte) 85, (byte) 2, (byte) 10};
    static final byte[] CMD_02_4A = new byte[]{(byte) 85, (byte) 2, (byte) 74};
    static final byte[] CMD_02_09 = new byte[]{(byte) 85, (byte) 2, (byte) 9};
    static final byte[] CMD_02_45 = new byte[]{(byte) 85, (byte) 2, (byte) 69};
    static final byte[] CMD_02_05 = new byte[]{(byte) 85, (byte) 2, (byte) 5};
    static final byte[] CMD_02_03 = new byte[]{(byte) 85, (byte) 2, (byte) 3};
    static final byte[] CMD_02_42 = new byte[]{(byte) 85, (byte) 2, (byte) 66};
    static final byte[] CMD_02_02 = new byte[]{(byte) 85, (byte) 2, (byte) 2};
    static final byte[] CMD_02_41 = new byte[]{(byte) 85, (byte) 2, (byte) 65};
    static final byte[] CMD_02_01 = new byte[]{(byte) 85, (byte) 2, (byte) 1};
    static final byte[] CMD_02_57 = new byte[]{(byte) 85, (byte) 2, (byte) 87};
    static final byte[] CMD_02_5A = new byte[]{(byte) 85, (byte) 2, (byte) 90};
    static final byte[] CMD_02_5D = new byte[]{(byte) 85, (byte) 2, (byte) 93};
    static final byte[] CMD_02_62 = new byte[]{(byte) 85, (byte) 2, (byte) 98};
    static final byte[] CMD_02_63 = new byte[]{(byte) 85, (byte) 2, (byte) 99};
    static final byte[] CMD_02_1D = new byte[]{(byte) 85, (byte) 2, (byte) 29};
    /**
     * Group 0x03 covers positions 46 to 52; -116 wraps to 140 = 0x8C and -118 to 138 = 0x8A.
     */
    static final byte[] CMD_03_8C = new byte[]{(byte) 85, (byte) 3, (byte) -116};
    static final byte[] CMD_03_8A = new byte[]{(byte) 85, (byte) 3, (byte) -118};
    static final byte[] CMD_03_0D = new byte[]{(byte) 85, (byte) 3, (byte) 13};
    static final byte[] CMD_03_0B = new byte[]{(byte) 85, (byte) 3, (byte) 11};
    static final byte[] CMD_03_09 = new byte[]{(byte) 85, (byte) 3, (byte) 9};
    static final byte[] CMD_03_02 = new byte[]{(byte) 85, (byte) 3, (byte) 2};
    static final byte[] CMD_03_13 = new byte[]{(byte) 85, (byte) 3, (byte) 19};
    /**
     * Group 0x04 covers positions 53 to 64.
     */
    static final byte[] CMD_04_10 = new byte[]{(byte) 85, (byte) 4, (byte) 16};
    static final byte[] CMD_04_0D = new byte[]{(byte) 85, (byte) 4, (byte) 13};
    static final byte[] CMD_04_07 = new byte[]{(byte) 85, (byte) 4, (byte) 7};
    static final byte[] CMD_04_06 = new byte[]{(byte) 85, (byte) 4, (byte) 6};
    static final byte[] CMD_04_04 = new byte[]{(byte) 85, (byte) 4, (byte) 4};
    static final byte[] CMD_04_03 = new byte[]{(byte) 85, (byte) 4, (byte) 3};
    static final byte[] CMD_04_02 = new byte[]{(byte) 85, (byte) 4, (byte) 2};
    static final byte[] CMD_04_41 = new byte[]{(byte) 85, (byte) 4, (byte) 65};
    static final byte[] CMD_04_01 = new byte[]{(byte) 85, (byte) 4, (byte) 1};
    static final byte[] CMD_04_13 = new byte[]{(byte) 85, (byte) 4, (byte) 19};
    static final byte[] CMD_04_14 = new byte[]{(byte) 85, (byte) 4, (byte) 20};
    static final byte[] CMD_04_16 = new byte[]{(byte) 85, (byte) 4, (byte) 22};
    /**
     * Group 0x05 covers positions 65 to 76, the end of the list.
     */
    static final byte[] CMD_05_47 = new byte[]{(byte) 85, (byte) 5, (byte) 71};
    static final byte[] CMD_05_07 = new byte[]{(byte) 85, (byte) 5, (byte) 7};
    static final byte[] CMD_05_08 = new byte[]{(byte) 85, (byte) 5, (byte) 8};
    static final byte[] CMD_05_46 = new byte[]{(byte) 85, (byte) 5, (byte) 70};
    static final byte[] CMD_05_06 = new byte[]{(byte) 85, (byte) 5, (byte) 6};
    static final byte[] CMD_05_45 = new byte[]{(byte) 85, (byte) 5, (byte) 69};
    static final byte[] CMD_05_05 = new byte[]{(byte) 85, (byte) 5, (byte) 5};
    static final byte[] CMD_05_44 = new byte[]{(byte) 85, (byte) 5, (byte) 68};
    static final byte[] CMD_05_04 = new byte[]{(byte) 85, (byte) 5, (byte) 4};
    static final byte[] CMD_05_42 = new byte[]{(byte) 85, (byte) 5, (byte) 66};
    static final byte[] CMD_05_02 = new byte[]{(byte) 85, (byte) 5, (byte) 2};
    static final byte[] CMD_05_01 = new byte[]{(byte) 85, (byte) 5, (byte) 1};

    /**
     * Names the callers use. commandBytesNN is the NN-th prefix of the list above, counted from
     * 1; the others are named by what they set or read (a set id plus 0x40 reads it back).
     */
    static final byte[] commandBytes03 = CMD_01_0F;
    /**
     * Positions 4 and 5 are CMD_01_14 and CMD_01_0C, so CMD_01_0E is the sixth prefix.
     */
    static final byte[] commandBytes06 = CMD_01_0E;
    static final byte[] commandBytes07 = CMD_01_05;
    /**
     * Positions 2 to 12 hold eleven other group 0x01 prefixes, placing CMD_01_99 at 13 and
     * CMD_01_9A at 14.
     */
    static final byte[] commandBytes13 = CMD_01_99;
    static final byte[] commandBytes14 = CMD_01_9A;
    static final byte[] commandBytes15 = CMD_02_5B;
    static final byte[] commandBytes17 = CMD_02_65;
    static final byte[] commandBytes28 = CMD_02_4B;
    static final byte[] commandBytes30 = CMD_02_0A;
    /**
     * 0x4A = 0x0A + 0x40, so by the rule above this reads back what commandBytes30 sets.
     */
    static final byte[] commandBytes31 = CMD_02_4A;
    static final byte[] commandBytes33 = CMD_02_45;
    /**
     * 0x42 = 0x02 + 0x40, the read side of commandHeader (CMD_02_02).
     */
    static final byte[] commandBytes36 = CMD_02_42;
    static final byte[] commandBytes42 = CMD_02_5D;
    static final byte[] commandBytes43 = CMD_02_62;
    /**
     * Group 0x03 starts at 46, so 0x02 lands on 51 and 0x13 on 52.
     */
    static final byte[] commandBytes51 = CMD_03_02;
    static final byte[] commandBytes52 = CMD_03_13;
    static final byte[] commandBytes53 = CMD_04_10;
    /**
     * Counting from CMD_04_10 at 53: 0x0D is 54, 0x07 is 55, 0x06 is 56, 0x04 is 57.
     */
    static final byte[] commandBytes56 = CMD_04_06;
    static final byte[] commandBytes57 = CMD_04_04;
    static final byte[] commandBytes62 = CMD_04_13;
    static final byte[] commandBytes70 = CMD_05_45;
    static final byte[] commandBytes72 = CMD_05_44;
    /**
     * CMD_05_01 is the last prefix, so 76 is also the length of the list.
     */
    static final byte[] commandBytes76 = CMD_05_01;
    // 0x02 group: set / read pairs (replies to reads come back with 0x80 added)
    static final byte[] commandHeader = CMD_02_02;
    /**
     * 0x0B + 0x40 = 0x4B, the read id aliased above as commandBytes28.
     */
    static final byte[] handLightCommand = CMD_02_0B;
    /**
     * 0x1B + 0x40 = 0x5B, aliased above as commandBytes15.
     */
    static final byte[] hrIntervalCommand = CMD_02_1B;
    static final byte[] customerMaxHrCommand = CMD_02_64;
    static final byte[] COMMAND_GET_LANGUAGE = CMD_02_10;
    static final byte[] SET_SCREEN_LIGHT = CMD_02_17;
    /**
     * Both the set id 0x18 and its read id 0x58 on the next line have names here.
     */
    static final byte[] COMMAND_SET_SPORT_IDENTIFY = CMD_02_18;
    static final byte[] sportIdentifyCommand = CMD_02_58;
    /**
     * 0x1D + 0x40 = 0x5D, aliased above as commandBytes42.
     */
    static final byte[] DIAL_COLOR_HEADER = CMD_02_1D;
    /**
     * 0x41 = 0x01 + 0x40, the read side of CMD_02_01.
     */
    static final byte[] getConfigCommand = CMD_02_41;
    // 0x03 group: answer to the watch's music request 0x0C
    static final byte[] MUSIC_HEADER = CMD_03_8C;
    // 0x04 group: today's sleep and blood oxygen v2 reads
    static final byte[] todaySleep = CMD_04_03;
    static final byte[] readBloodOxygenV2 = CMD_04_14;
    // 0x05 group: reminder settings
    static final byte[] SET_NO_DISTURB = CMD_05_02;
    /**
     * 0x04 + 0x40 = 0x44, aliased above as commandBytes72.
     */
    static final byte[] SET_WATER = CMD_05_04;
    static final byte[] COMMAND_SET_WONMAN_HEALTH = CMD_05_06;
    /**
     * 0x07 + 0x40 = 0x47, which is CMD_05_47 at position 65.
     */
    static final byte[] SET_LONG_SIT = CMD_05_07;
    /**
     * Differs from COMMAND_SET_WONMAN_HEALTH by exactly 0x40: 0x06 against 0x46.
     */
    static final byte[] COMMAND_GET_WONMAN_HEALTH = CMD_05_46;
}
