/*
 * Holds ten sets of fixed outline data, each as three parallel public final fields: a four-level
 * points array indexed group, polygon, point, then {x, y}; an int[][] of offsets; and a float[][]
 * of factors, both indexed group then polygon. Within a set the three arrays line up by shape, so
 * moveN[g][p] and scaleN[g][p] belong to pointsN[g][p]; the nine vehicle sets hold 2, 5, 1 and 5
 * polygons per group, the Inside set one per group. Group 3 of every set repeats group 1's
 * polygons with point order reversed, and in the five-polygon groups it takes them from slots 4,
 * 2, 1, 3, 0. There are no methods, so callers read the fields from an instance, and each new
 * Configs allocates its own arrays. The fields are final only as references, so their array
 * contents can still be written by any holder of the instance.
 */
package pl.alvenex.carconfig;

/**
 * Point sets for each car configuration: groups of polygons, each polygon a list of {x, y} points,
 * with matching per-polygon move offsets and scale factors.
 */
public class Configs {

	/**
	 * Set 0. Group 1 polygon 3 (five points from {344, 160} to {810, 147}) is the one polygon in
	 * groups 1 and 3 given a non-zero offset and a 0.65 factor. Group 3 slot 3 holds the same five
	 * points in reverse.
	 */
	public final int[][][][] points0 = new int[][][][] {
		{
			{
				{192, 360},
				{51, 289},
				{148, 218},
				{50, 165},
				{192, 90}
			},
			{
				{445, 120},
				{585, 218},
				{727, 120},
				{728, 336},
				{445, 337}
			},
		},
		{
			{
				{136, 233},
				{221, 220},
				{296, 205},
				{296, 261}
			},
			{
				{334, 200},
				{327, 246},
				{334, 291},
				{422, 246},
				{529, 194},
				{516, 245},
				{522, 291},
			},
			{
				{558, 193},
				{551, 246},
				{558, 291},
				{629, 245},
				{723, 192},
				{710, 245},
				{692, 294}
			},
			{
				{344, 160},
				{409, 118},
				{558, 90},
				{679, 97},
				{810, 147},
			},
			{
				{778, 226},
				{847, 201},
				{938, 185},
				{925, 226}
			},
		},
		{
			{
				{416, 228},
				{416, 158},
				{501, 176},
				{592, 158},
				{597, 228}
			},
		},
		{
			{
				{925, 226},
				{938, 185},
				{847, 201},
				{778, 226}
			},
			{
				{692, 294},
				{710, 245},
				{723, 192},
				{629, 245},
				{558, 291},
				{551, 246},
				{558, 193}
			},
			{
				{522, 291},
				{516, 245},
				{529, 194},
				{422, 246},
				{334, 291},
				{327, 246},
				{334, 200},
			},
			{
				{810, 147},
				{679, 97},
				{558, 90},
				{409, 118},
				{344, 160},
			},
			{
				{296, 261},
				{296, 205},
				{221, 220},
				{136, 233}
			},
		},
	};

	/**
	 * One offset per polygon, shaped 2, 5, 1, 5 to match points0. The mirrored copy of group 1
	 * polygon 3 sits at group 3 slot 3, but its offset is -350 rather than -300, so the two copies
	 * are not shifted alike.
	 */
	public final int[][] move0 = new int[][] { new int[] { -100, -170 }, new int[] { 0, 0, 0, -300, 0 }, new int[] { 0 }, new int[] { 0, 0, 0, -350, 0 } };
	/**
	 * Factors line up with move0 in the same way. Only the slot-3 polygons of groups 1 and 3
	 * differ from 1.0, both at 0.65, so their scaling matches even though their offsets differ.
	 */
	public final float[][] scale0 = new float[][] { new float[] { 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.65f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.65f, 1.0f } };

	/**
	 * Set 1. Group 1 polygon 3 has four points here instead of five, and its group 3 copy is the
	 * same four in reverse, starting at {828, 93}. Point counts per polygon therefore vary between
	 * sets, and a reader must use each polygon's own length.
	 */
	public final int[][][][] points1 = new int[][][][] {
		{
			{
				{256, 339},
				{121, 335},
				{163, 198},
				{114, 81},
				{256, 70}
			},
			{
				{437, 112},
				{635, 198},
				{836, 125},
				{837, 283},
				{437, 297}
			}
		},
		{
			{
				{150, 236},
				{228, 200},
				{301, 190},
				{301, 235}
			},
			{
				{337, 187},
				{336, 232},
				{337, 282},
				{426, 235},
				{517, 174},
				{504, 232},
				{510, 281},
			},
			{
				{551, 174},
				{540, 230},
				{541, 280},
				{601, 226},
				{701, 165},
				{676, 223},
				{640, 281}
			},
			{
				{360, 127},
				{504, 80},
				{672, 80},
				{828, 93},
			},
			{
				{761, 200},
				{821, 178},
				{886, 203},
				{893, 155}
			},
		},
		{
			{
				{420, 214},
				{427, 157},
				{500, 181},
				{591, 156},
				{591, 214}
			},
		},
		{
			{
				{893, 155},
				{886, 203},
				{821, 178},
				{761, 200}
			},
			{
				{640, 281},
				{676, 223},
				{701, 165},
				{601, 226},
				{541, 280},
				{540, 230},
				{551, 174}
			},
			{
				{510, 281},
				{504, 232},
				{517, 174},
				{426, 235},
				{337, 282},
				{336, 232},
				{337, 187},
			},
			{
				{828, 93},
				{672, 80},
				{504, 80},
				{360, 127},
			},
			{
				{301, 235},
				{301, 190},
				{228, 200},
				{150, 236}
			},
		},
	};
	/**
	 * The group 0 offsets {0, -360} leave the first outline in place and shift only the second.
	 * The slot-3 values in groups 1 and 3 repeat set 0's -300 and -350.
	 */
	public final int[][] move1 = new int[][] { new int[] { 0, -360 }, new int[] { 0, 0, 0, -300, 0 }, new int[] { 0 }, new int[] { 0, 0, 0, -350, 0 } };
	/**
	 * The second group 0 polygon gets a 0.75 factor alongside its -360 offset; every other factor
	 * matches scale0.
	 */
	public final float[][] scale1 = new float[][] { new float[] { 1.0f, 0.75f }, new float[] { 1.0f, 1.0f, 1.0f, 0.65f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.65f, 1.0f } };

	/**
	 * Set 2. Group 1 polygon 4 is a three-point shape, and group 3 slot 0 is its reverse, starting
	 * at {767, 200}.
	 */
	public final int[][][][] points2 = new int[][][][] {
		{
			{
				{276, 339},
				{144, 293},
				{213, 217},
				{144, 141},
				{276, 93},
			},
			{
				{473, 134},
				{634, 217},
				{779, 134},
				{779, 297},
				{471, 300}
			}
		},
		{
			{
				{182, 211},
				{261, 199},
				{327, 176},
				{325, 230}
			},
			{
				{359, 193},
				{359, 239},
				{359, 285},
				{441, 232},
				{541, 176},
				{527, 232},
				{534, 281},
			},
			{
				{570, 180},
				{565, 232},
				{565, 279},
				{627, 223},
				{733, 160},
				{692, 218},
				{652, 275}
			},
			{
				{360, 140},
				{470, 82},
				{587, 68},
				{725, 72}
			},
			{
				{767, 94},
				{802, 166},
				{767, 200}
			},
		},
		{
			{
				{412, 212},
				{436, 168},
				{503, 188},
				{574, 168},
				{594, 210}
			},
		},
		{
			{
				{767, 200},
				{802, 166},
				{767, 94}
			},
			{
				{652, 275},
				{692, 218},
				{733, 160},
				{627, 223},
				{565, 279},
				{565, 232},
				{570, 180}
			},
			{
				{534, 281},
				{527, 232},
				{541, 176},
				{441, 232},
				{359, 285},
				{359, 239},
				{359, 193},
			},
			{
				{725, 72},
				{587, 68},
				{470, 82},
				{360, 140},
			},
			{
				{325, 230},
				{327, 176},
				{261, 199},
				{182, 211}
			},
		},
	};
	/**
	 * Every offset in set 2 is 0, so unlike the other vehicle sets nothing here is shifted. The 2,
	 * 5, 1, 5 shape is kept anyway, so index lookups still line up with points2.
	 */
	public final int[][] move2 = new int[][] { new int[] { 0, 0 }, new int[] { 0, 0, 0, 0, 0 }, new int[] { 0 }, new int[] { 0, 0, 0, 0, 0 } };
	/**
	 * All factors are 1.0 as well, which leaves every polygon of set 2 at factor 1.0.
	 */
	public final float[][] scale2 = new float[][] { new float[] { 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f } };

	/**
	 * Set 3. The group 2 outline has seven points, running from {411, 232} across to {607, 232},
	 * where sets 0 to 2 use five. Group 3 again mirrors group 1 from slots 4, 2, 1, 3, 0.
	 */
	public final int[][][][] points3 = new int[][][][] {
		{
			{
				{239, 351},
				{96, 289},
				{183, 218},
				{96, 151},
				{263, 100}
			},
			{
				{449, 137},
				{573, 219},
				{696, 130},
				{701, 316},
				{450, 316},
			},
		},
		{
			{
				{139, 245},
				{229, 208},
				{303, 199},
				{306, 257}
			},
			{
				{345, 206},
				{339, 252},
				{345, 299},
				{434, 248},
				{529, 195},
				{522, 246},
				{530, 299}
			},
			{
				{565, 193},
				{555, 246},
				{562, 299},
				{617, 242},
				{721, 185},
				{688, 242},
				{656, 298}
			},
			{
				{339, 163},
				{427, 118},
				{554, 94},
				{706, 106},
				{824, 146},
			},
			{
				{766, 221},
				{836, 202},
				{885, 230},
				{910, 173}
			},
		},
		{
			{
				{411, 232},
				{408, 194},
				{440, 171},
				{507, 210},
				{574, 170},
				{607, 194},
				{607, 232}
			},
		},
		{
			{
				{910, 173},
				{885, 230},
				{836, 202},
				{766, 221}
			},
			{
				{656, 298},
				{688, 242},
				{721, 185},
				{617, 242},
				{562, 299},
				{555, 246},
				{565, 193}
			},
			{
				{530, 299},
				{522, 246},
				{529, 195},
				{434, 248},
				{345, 299},
				{339, 252},
				{345, 206},
			},
			{
				{824, 146},
				{706, 106},
				{554, 94},
				{427, 118},
				{339, 163},
			},
			{
				{306, 257},
				{303, 199},
				{229, 208},
				{139, 245}
			},
		},
	};
	/**
	 * Only the second group 0 polygon is shifted, by -160. The slot-3 offsets of -300 and -350
	 * repeat those of sets 0 and 1.
	 */
	public final int[][] move3 = new int[][] { new int[] { 0, -160 }, new int[] { 0, 0, 0, -300, 0 }, new int[] { 0 }, new int[] { 0, 0, 0, -350, 0 } };
	/**
	 * Factors are identical to scale0: 1.0 everywhere except 0.65 on the two slot-3 polygons.
	 */
	public final float[][] scale3 = new float[][] { new float[] { 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.65f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.65f, 1.0f } };

	/**
	 * Set 4. Group 1 slots 2 and 3 are empty point arrays, and the mirrored group 3 has its
	 * empties at slots 1 and 3. Indexing the first point of any of those polygons would throw
	 * ArrayIndexOutOfBoundsException. The second group 0 outline has seven points and the group 2
	 * polygon has nine.
	 */
	public final int[][][][] points4 = new int[][][][] {
		{
			{
				{299, 350},
				{116, 344},
				{204, 224},
				{116, 110},
				{299, 94}
			},
			{
				{405, 94},
				{471, 129},
				{553, 219},
				{623, 129},
				{629, 331},
				{471, 331},
				{405, 357}
			},
		},
		{
			{
				{160, 217},
				{244, 194},
				{321, 203},
				{330, 299}
			},
			{
				{360, 200},
				{355, 244},
				{362, 287},
				{474, 238},
				{603, 184},
				{590, 237},
				{582, 283}
			},
			new int[][] {},
			new int[][] {},
			{
				{634, 263},
				{641, 184},
				{689, 221},
				{762, 193},
				{868, 203},
				{892, 161},
			},
		},
		{
			{
				{338, 214},
				{512, 214},
				{675, 214},
				{372, 157},
				{384, 102},
				{505, 155},
				{502, 86},
				{640, 159},
				{625, 100},
			},
		},
		{
			{
				{892, 161},
				{868, 203},
				{762, 193},
				{689, 221},
				{641, 184},
				{634, 263},
			},
			new int[][] {},
			{
				{582, 283},
				{590, 237},
				{603, 184},
				{474, 238},
				{362, 287},
				{355, 244},
				{360, 200}
			},
			new int[][] {},
			{
				{330, 299},
				{321, 203},
				{244, 194},
				{160, 217}
			},
		},
	};
	/**
	 * The -200 offset follows its polygon across the mirror. It sits on group 1 slot 4 and on
	 * group 3 slot 0, which holds that same polygon's points in reverse, starting at {892, 161}.
	 */
	public final int[][] move4 = new int[][] { new int[] { 0, -320 }, new int[] { 0, 0, 0, 0, -200 }, new int[] { 0 }, new int[] { -200, 0, 0, 0, 0 } };
	/**
	 * No polygon in set 4 is scaled: every factor is 1.0, including those for the four empty
	 * slots, which keeps the array at the 2, 5, 1, 5 shape.
	 */
	public final float[][] scale4 = new float[][] { new float[] { 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f } };

	/**
	 * Set 5. Group 1 polygon 0 has five points, one more than in sets 0 to 4, and group 3 slot 4
	 * reverses all five, running from {322, 250} back to {212, 225}.
	 */
	public final int[][][][] points5 = new int[][][][] {
		{
			{
				{218, 334},
				{154, 332},
				{161, 207},
				{160, 90},
				{218, 82}
			},
			{
				{393, 110},
				{601, 201},
				{824, 114},
				{824, 301},
				{393, 303},
			},
		},
		{
			{
				{212, 225},
				{272, 208},
				{292, 163},
				{318, 200},
				{322, 250},
			},
			{
				{350, 195},
				{348, 238},
				{355, 280},
				{423, 238},
				{501, 190},
				{498, 237},
				{499, 283},
			},
			{
				{525, 190},
				{525, 237},
				{525, 283},
				{594, 233},
				{681, 182},
				{663, 233},
				{639, 285},
			},
			{
				{410, 103},
				{520, 85},
				{663, 82},
				{777, 88},
				{831, 148},
			},
			{
				{729, 218},
				{814, 222},
				{820, 179}
			},
		},
		{
			{
				{405, 175},
				{446, 85},
				{460, 214},
				{525, 184},
				{588, 215},
				{605, 83},
				{647, 176}
			},
		},
		{
			{
				{820, 179},
				{814, 222},
				{729, 218}
			},
			{
				{639, 285},
				{663, 233},
				{681, 182},
				{594, 233},
				{525, 283},
				{525, 237},
				{525, 190}
			},
			{
				{499, 283},
				{498, 237},
				{501, 190},
				{423, 238},
				{355, 280},
				{348, 238},
				{350, 195}
			},
			{
				{831, 148},
				{777, 88},
				{663, 82},
				{520, 85},
				{410, 103},
			},
			{
				{322, 250},
				{318, 200},
				{292, 163},
				{272, 208},
				{212, 225},
			},
		},
	};

	/**
	 * The second group 0 outline is shifted by -600, and all offsets in groups 1 and 3 are 0, so
	 * unlike sets 0, 1 and 3 the slot-3 polygons are not shifted here.
	 */
	public final int[][] move5 = new int[][] { new int[] { 0, -600 }, new int[] { 0, 0, 0, 0, 0 }, new int[] { 0 }, new int[] { 0, 0, 0, 0, 0 } };
	/**
	 * That outline gets a 0.65 factor. The slot-3 polygons take 0.8 without any offset, and both
	 * mirrored slot-3 copies share that factor.
	 */
	public final float[][] scale5 = new float[][] { new float[] { 1.0f, 0.65f }, new float[] { 1.0f, 1.0f, 1.0f, 0.8f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.8f, 1.0f } };

	/**
	 * Set 6. The second group 0 outline, with thirteen points, is the longest polygon in the
	 * class. Group 1 repeats set 4's layout, with empty slots 2 and 3 and a nine-point polygon in
	 * slot 4.
	 */
	public final int[][][][] points6 = new int[][][][] {
		{
			{
				{238, 344},
				{100, 304},
				{159, 222},
				{100, 137},
				{238, 95}
			},
			{
				{302, 64},
				{382, 79},
				{423, 134},
				{784, 65},
				{835, 124},
				{918, 134},
				{905, 215},
				{918, 310},
				{835, 304},
				{777, 380},
				{416, 291},
				{377, 365},
				{303, 380}
			},
		},
		{
			{
				{160, 206},
				{232, 197},
				{295, 188},
				{303, 249}
			},
			{
				{331, 182},
				{331, 236},
				{333, 285},
				{451, 223},
				{585, 161},
				{577, 221},
				{532, 275}
			},
			new int[][] {},
			new int[][] {},
			{
				{598, 262},
				{613, 216},
				{626, 159},
				{665, 201},
				{678, 262},
				{702, 223},
				{715, 153},
				{766, 199},
				{858, 185}
			},
		},
		{
			{
				{416, 208},
				{436, 149},
				{504, 181},
				{571, 149},
				{598, 207},
			},
		},
		{
			{
				{858, 185},
				{766, 199},
				{715, 153},
				{702, 223},
				{678, 262},
				{665, 201},
				{626, 159},
				{613, 216},
				{598, 262},
			},
			new int[][] {},
			{
				{532, 275},
				{577, 221},
				{585, 161},
				{451, 223},
				{333, 285},
				{331, 236},
				{331, 182}
			},
			new int[][] {},
			{
				{303, 249},
				{295, 188},
				{232, 197},
				{160, 206}
			},
		},
	};
	/**
	 * As in set 4, the -280 offset sits on group 1 slot 4 and on its mirrored copy in group 3 slot
	 * 0. The second group 0 outline takes -1220, the most negative offset in the class.
	 */
	public final int[][] move6 = new int[][] { new int[] { 0, -1220 }, new int[] { 0, 0, 0, 0, -280 }, new int[] { 0 }, new int[] { -280, 0, 0, 0, 0 }};
	/**
	 * That outline is halved with 0.5, the smallest factor here; every other polygon stays at 1.0.
	 */
	public final float[][] scale6 = new float[][] { new float[] { 1.0f, 0.5f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f } };

	/**
	 * Set 7. Group 1 slot 2 has six points and slot 4 has ten, and group 3 slot 0 reverses those
	 * ten starting at {903, 191}. No slot in this set is empty.
	 */
	public final int[][][][] points7 = new int[][][][] {
		{
			{
				{201, 328},
				{93, 328},
				{131, 217},
				{93, 119},
				{201, 119}
			},
			{
				{357, 139},
				{439, 228},
				{521, 136},
				{521, 311},
				{357, 311}
			},
		},
		{
			{
				{156, 236},
				{146, 200},
				{214, 217},
				{265, 196},
				{265, 281}
			},
			{
				{309, 207},
				{311, 249},
				{312, 291},
				{398, 249},
				{430, 196},
				{480, 239},
				{480, 291}
			},
			{
				{516, 181},
				{516, 239},
				{516, 291},
				{601, 158},
				{600, 239},
				{600, 291},
			},
			{
				{296, 166},
				{379, 103},
				{485, 87},
				{586, 93},
			},
			{
				{636, 191},
				{640, 245},
				{636, 293},
				{706, 293},
				{786, 194},
				{786, 236},
				{867, 293},
				{911, 291},
				{917, 245},
				{903, 191}
			},
		},
		{
			{
				{371, 206},
				{371, 266},
				{509, 233},
				{646, 266},
				{646, 206},
			},
		},
		{
			{
				{903, 191},
				{917, 245},
				{911, 291},
				{867, 293},
				{786, 236},
				{786, 194},
				{706, 293},
				{636, 293},
				{640, 245},
				{636, 191}
			},
			{
				{600, 291},
				{600, 239},
				{601, 158},
				{516, 291},
				{516, 239},
				{516, 181},
			},
			{
				{480, 291},
				{480, 239},
				{430, 196},
				{398, 249},
				{312, 291},
				{311, 249},
				{309, 207},
			},
			{
				{586, 93},
				{485, 87},
				{379, 103},
				{296, 166},
			},
			{
				{265, 281},
				{265, 196},
				{214, 217},
				{146, 200},
				{156, 236}
			},
		},
	};

	/**
	 * Here the -300 offsets on slot 3 of groups 1 and 3 match each other, unlike in sets 0, 1 and
	 * 3. The -200 offset moves with its polygon from group 1 slot 4 to group 3 slot 0.
	 */
	public final int[][] move7 = new int[][] { new int[] { 0, -600 }, new int[] { 0, 0, 0, -300, -200 }, new int[] { 0 }, new int[] { -200, 0, 0, -300, 0 } };
	/**
	 * Despite the slot-3 offsets, every factor in set 7 is 1.0.
	 */
	public final float[][] scale7 = new float[][] { new float[] { 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f } };

	/**
	 * The SUV set keeps the 2, 5, 1, 5 layout, but its group 1 slots 1 and 2 have five points each
	 * instead of seven. Group 2 is a three-point outline from {400, 220} through {508, 152} to
	 * {620, 220}.
	 */
	public final int[][][][] pointsSUV = new int[][][][] {
		{
			{
				{276, 365},
				{117, 358},
				{180, 216},
				{115, 87},
				{276, 77}
			},
			{
				{458, 125},
				{604, 223},
				{738, 125},
				{738, 321},
				{458, 321},
			},
		},
		{
			{
				{135, 210},
				{220, 197},
				{287, 188},
				{294, 300}
			},
			{
				{337, 179},
				{337, 293},
				{425, 235},
				{531, 159},
				{525, 288}
			},
			{
				{566, 159},
				{566, 287},
				{629, 222},
				{740, 147},
				{680, 287}
			},
			{
				{334, 143},
				{448, 69},
				{601, 54},
				{778, 80},
			},
			{
				{751, 213},
				{771, 149},
				{814, 99},
				{847, 169},
				{975, 133},
			},
		},
		{
			{
				{400, 220},
				{508, 152},
				{620, 220},
			},
		},
		{
			{
				{975, 133},
				{847, 169},
				{814, 99},
				{771, 149},
				{751, 213},
			},
			{
				{680, 287},
				{740, 147},
				{629, 222},
				{566, 287},
				{566, 159},
			},
			{
				{525, 288},
				{531, 159},
				{425, 235},
				{337, 293},
				{337, 179},
			},
			{
				{778, 80},
				{601, 54},
				{448, 69},
				{334, 143},
			},
			{
				{294, 300},
				{287, 188},
				{220, 197},
				{135, 210}
			},
		},
	};
	/**
	 * Unlike the numbered sets, both group 0 outlines are shifted, by -50 and -80. The single
	 * group 2 polygon takes -600, the only non-zero group 2 offset among the vehicle sets.
	 */
	public final int[][] moveSUV = new int[][] { new int[] { -50, -80 }, new int[] { 0, 0, 0, -200, 0 }, new int[] { -600 }, new int[] { 0, 0, 0, -200, 0 } };
	/**
	 * The slot-3 polygons in groups 1 and 3 share the factor 0.75, and they also share a matching
	 * -200 offset.
	 */
	public final float[][] scaleSUV = new float[][] { new float[] { 1.0f, 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.75f, 1.0f }, new float[] { 1.0f }, new float[] { 1.0f, 1.0f, 1.0f, 0.75f, 1.0f } };

	/**
	 * Interior set with one polygon per group, so its companion arrays hold a single value per
	 * group. Group 3 is group 1's eight points in reverse order, starting at {540, 154}.
	 */
	public final int[][][][] pointsInside = new int[][][][] {
		{
			{
				{502, 104},
				{384, 164},
				{373, 295},
				{432, 366},
				{577, 366},
				{638, 295},
				{625, 164}
			},
		},
		{
			{
				{404, 297},
				{315, 241},
				{419, 130},
				{674, 113},
				{726, 216},
				{617, 298},
				{530, 247},
				{540, 154}
			},
		},
		{
			{
				{312, 177},
				{380, 260},
				{506, 187},
				{506, 268},
				{627, 261},
				{696, 178}
			},
		},
		{
			{
				{540, 154},
				{530, 247},
				{617, 298},
				{726, 216},
				{674, 113},
				{419, 130},
				{315, 241},
				{404, 297}
			},
		},
	};
	/**
	 * One offset per group: 640, 660, 0 and 1424, the only positive offsets in the class. Group 1
	 * and its mirrored group 3 do not share a value.
	 */
	public final int[][] moveInside = new int[][] { new int[] { 640 }, new int[] { 660 }, new int[] { 0 }, new int[] { 1424 }};
	/**
	 * One factor per group: 0.75, 0.65, 0.85 and 0.65. The mirrored pair, groups 1 and 3, shares
	 * 0.65, while their offsets above differ.
	 */
	public final float[][] scaleInside = new float[][] { new float[] { 0.75f }, new float[] { 0.65f }, new float[] { 0.85f }, new float[] { 0.65f } };
}
