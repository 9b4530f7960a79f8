/*
 * Assembles the in-memory catalogue of 75 animal entries by combining resources looked up by
 * numbered names with three hard-coded tables of remote URL strings. Each loader clears or creates
 * its list and appends 75 entries in animal order, so position k-1 belongs to animal k. getAnimals
 * runs the picture and video loaders before its loop, because the loop reads both lists by that
 * position. It stores the built models in the shared animals list, which later calls return
 * without rebuilding. The two path helpers only format strings from a number and look nothing up.
 */
package com.jalvotia.entertainment.kids_animal.kotlin

import android.content.Context

/**
 * Shared, process-wide list of video URL strings. loadVideoUrls empties it and refills it with 75
 * entries, putting animal n at index n-1, which is the position getAnimals reads for each model's
 * video field.
 */
val videoUrls = arrayListOf<String>()
/**
 * Shared list of GIF URL strings, filled the same way by loadGifUrls with 75 entries and animal n
 * at index n-1. It is top-level state, so its contents persist between calls until the next
 * refill.
 */
val gifUrls = arrayListOf<String>()

/**
 * Formats the coloring image location for an animal number. Unlike the painting path, this one
 * carries an assets scheme prefix, so code that opens both kinds of path must accept both forms.
 * For idAnimal 7 the result ends in image_coloring/p_color_7.png. It is declared on a nullable
 * Context, so it can be called on a null receiver.
 */
fun Context?.getColoringImagePath(idAnimal : Int):String{
    return "assets://image_coloring/p_color_$idAnimal.png"
}

/**
 * Returns a relative asset path with no scheme prefix, built only from the number, so id 12 gives
 * image_painting/p_paint_12.png. Nothing checks that id is in 1..75 or that the file exists, so an
 * out-of-range id still yields a path string.
 */
fun getPaintingImagePath(id : Int):String{
    return "image_painting/p_paint_$id.png"
}

/**
 * Cache of built AnimalModel objects shared across the process. It stays empty until the first
 * getAnimals call fills it with 75 entries in id order, with animal i at index i-1.
 */
val animals = arrayListOf<AnimalModel>()

// Builds the list of all 75 animals once and returns the cached list afterwards.
fun Context.getAnimals(): ArrayList<AnimalModel> {
    // Emptiness is the only test for rebuilding. The loaders and resource lookups below run only
    // when the list is empty on entry, and a filled list is returned untouched.
    if (animals.isEmpty()){
        animals.clear()
        // Picture URLs come back as a fresh local list rather than shared state. The loop reads
        // urls[i-1] for each animal, so this list needs at least 75 entries or the loop throws
        // IndexOutOfBoundsException.
        val urls = loadPictureUrls()
        // This must run before the loop, which reads videoUrls[i-1]. Because the loader clears the
        // list first, its size stays 75 however many times it runs.
        loadVideoUrls()
        // Refills the shared GIF list before the models are built. The clear at the start of the
        // loader keeps it at 75 entries.
        loadGifUrls()
        // Animal numbers run from 1 through 75 inclusive, and every resource name is built from
        // the same number. For i = 3 the model gets enum constant P_3, strings t_english3 and
        // t_persian3, drawables pa_3, p_3, g3 and p_paint_3, raw sounds s3, en3, fa3 and music3,
        // and URL entries at index 2.
        for (i in 1..75) {
            // ListAnimalEnum.valueOf throws IllegalArgumentException when no constant has the name
            // P_i, so the enum must hold a constant for each number in the range. Models are
            // appended in loop order, which keeps animal i at animals[i-1].
            animals.add(
                AnimalModel(
                id = ListAnimalEnum.valueOf("P_$i"),
                title = getStringByName("t_english$i"),
                titleFarsi = getStringByName("t_persian$i"),
                image = getDrawableId("pa_$i"),
                bigImage = getDrawableId("p_$i"),
                imageGif = getDrawableId("g$i"),
                fullImage = urls[i-1],
                video = videoUrls[i-1],
                soundAnimal = getRawId("s$i"),
                soundNameEnglish = getRawId("en$i"),
                soundNameFarsi = getRawId("fa$i"),
                soundPlay = getRawId("music$i"),
                textLrcItem = readAssetText("lyric/music${i}.lrc"),
                imagePainting = getPaintingImagePath(i),
                imageColoring = getColoringImagePath(i),

                imagePaintingSvg = getDrawableId("p_paint_$i")
            )
            )

        }
    }

    // Returns the shared list itself, not a copy. A caller that adds, removes or reorders entries
    // changes what every later call receives, and clearing it makes the next call rebuild.
    return animals
}

/**
 * Replaces the contents of the shared gifUrls list with 75 fixed URL strings, one per animal in
 * ascending number order. It returns nothing, so callers read the results through gifUrls.
 */
fun loadGifUrls(){
    // Clearing first keeps the list at exactly 75 entries on repeated calls, so index n-1 still
    // refers to animal n after a second load.
    gifUrls.clear()
    // Entry order is the only thing tying a URL to an animal. Inserting or removing a line shifts
    // every later animal onto another file, so edits must keep one entry per animal from 1 to 75.
    gifUrls.add("https://www.mediafire.com/file/xxnlbpna8arfn0y/g1.gif")
    gifUrls.add("https://www.mediafire.com/file/n3e79xkl566yeh7/g2.gif")
    gifUrls.add("https://www.mediafire.com/file/djrt7ayu56r15f2/g3.gif")
    gifUrls.add("https://www.mediafire.com/file/i73xnc3atrn5vwg/g4.gif")
    gifUrls.add("https://www.mediafire.com/file/q97fmspdd8vx78o/g5.gif")
    gifUrls.add("https://www.mediafire.com/file/cnepov71a1otuka/g6.gif")
    gifUrls.add("https://www.mediafire.com/file/xa5bb6i4uc9bys1/g7.gif")
    gifUrls.add("https://www.mediafire.com/file/zxt7g5ggkln1ytc/g8.gif")
    gifUrls.add("https://www.mediafire.com/file/w4017zoo3stk4oh/g9.gif")
    gifUrls.add("https://www.mediafire.com/file/1n0dwo30gysp30p/g10.gif")
    gifUrls.add("https://www.mediafire.com/file/ray1cqi9b34youu/g11.gif")
    gifUrls.add("https://www.mediafire.com/file/t6z8hcyre18178f/g12.gif")
    gifUrls.add("https://www.mediafire.com/file/9a1iwo4coic1hpy/g13.gif")
    gifUrls.add("https://www.mediafire.com/file/24bhu5xef5nqmij/g14.gif")
    gifUrls.add("https://www.mediafire.com/file/ajija5q7c74r7l1/g15.gif")
    gifUrls.add("https://www.mediafire.com/file/5itni4b0ex6032y/g16.gif")
    gifUrls.add("https://www.mediafire.com/file/e6fifdoebwu3ox8/g17.gif")
    gifUrls.add("https://www.mediafire.com/file/2bpri9ilhcr8c8a/g18.gif")
    gifUrls.add("https://www.mediafire.com/file/d4hz9tkvtapqz47/g19.gif")
    gifUrls.add("https://www.mediafire.com/file/rve0tcedzpye0gj/g20.gif")
    gifUrls.add("https://www.mediafire.com/file/ribl1v7seilqx2h/g21.gif")
    gifUrls.add("https://www.mediafire.com/file/a9ij9vnjviis9e0/g22.gif")
    gifUrls.add("https://www.mediafire.com/file/b0ppw7ugyhrunfb/g23.gif")
    gifUrls.add("https://www.mediafire.com/file/woa21o2kw8ecr94/g24.gif")
    gifUrls.add("https://www.mediafire.com/file/c99axor2pj3vikd/g25.gif")
    gifUrls.add("https://www.mediafire.com/file/rh98lno81ov9d0w/g26.gif")
    gifUrls.add("https://www.mediafire.com/file/8fjkrykifzrv1tj/g27.gif")
    gifUrls.add("https://www.mediafire.com/file/ir9rupiczg8m27c/g28.gif")
    gifUrls.add("https://www.mediafire.com/file/psu431df2zrpvol/g29.gif")
    gifUrls.add("https://www.mediafire.com/file/zmjh29qi5sz4258/g30.gif")
    gifUrls.add("https://www.mediafire.com/file/t09bfny7yixashz/g31.gif")
    gifUrls.add("https://www.mediafire.com/file/ugj4go44hr9bv5m/g32.gif")
    gifUrls.add("https://www.mediafire.com/file/w1ioahya7hy1rey/g33.gif")
    gifUrls.add("https://www.mediafire.com/file/mkyejgsvl5podxo/g34.gif")
    gifUrls.add("https://www.mediafire.com/file/nd4gzcz9dnq9tzb/g35.gif")
    gifUrls.add("https://www.mediafire.com/file/bp5zke08akzacny/g36.gif")
    gifUrls.add("https://www.mediafire.com/file/op5hbv80l72pj27/g37.gif")
    gifUrls.add("https://www.mediafire.com/file/cfe44ax27hnz84m/g38.gif")
    gifUrls.add("https://www.mediafire.com/file/ptfh5vchsl8smdl/g39.gif")
    gifUrls.add("https://www.mediafire.com/file/ll6y313vft6si0p/g40.gif")
    gifUrls.add("https://www.mediafire.com/file/muyv07nwjnxg3is/g41.gif")
    gifUrls.add("https://www.mediafire.com/file/lbxd4fnf9pyao2j/g42.gif")
    gifUrls.add("https://www.mediafire.com/file/7bg44fwd2rpuzl1/g43.gif")
    gifUrls.add("https://www.mediafire.com/file/un7gszdbauk258b/g44.gif")
    gifUrls.add("https://www.mediafire.com/file/gkb5wysc8z58rzi/g45.gif")
    gifUrls.add("https://www.mediafire.com/file/zb1wq956i7ot7wa/g46.gif")
    gifUrls.add("https://www.mediafire.com/file/sel8lamln7fy41n/g47.gif")
    gifUrls.add("https://www.mediafire.com/file/8fim4dvbdewg1et/g48.gif")
    gifUrls.add("https://www.mediafire.com/file/tulwkqrb9kci0z6/g49.gif")
    gifUrls.add("https://www.mediafire.com/file/466sig96ujabhr9/g50.gif")
    gifUrls.add("https://www.mediafire.com/file/rl81xodg208xwnp/g51.gif")
    gifUrls.add("https://www.mediafire.com/file/01k776kqmfjvlvj/g52.gif")
    gifUrls.add("https://www.mediafire.com/file/6d70d5qtnbqi6l2/g53.gif")
    gifUrls.add("https://www.mediafire.com/file/wv555tyxefnlqji/g54.gif")
    gifUrls.add("https://www.mediafire.com/file/5n73mxemhbix9mm/g55.gif")
    gifUrls.add("https://www.mediafire.com/file/ket88ukaigmhe5h/g56.gif")
    gifUrls.add("https://www.mediafire.com/file/6hq8epc5txmmjaz/g57.gif")
    gifUrls.add("https://www.mediafire.com/file/ox13zc5gnne1nfl/g58.gif")
    gifUrls.add("https://www.mediafire.com/file/knsoigutktmoptp/g59.gif")
    gifUrls.add("https://www.mediafire.com/file/7n27pnfovlxuchz/g60.gif")
    gifUrls.add("https://www.mediafire.com/file/y38tjqv14ihqgz1/g61.gif")
    gifUrls.add("https://www.mediafire.com/file/489cnudovevy3gk/g62.gif")
    gifUrls.add("https://www.mediafire.com/file/489cnudovevy3gk/g63.gif")
    gifUrls.add("https://www.mediafire.com/file/ppxtccerou0wjp1/g64.gif")
    gifUrls.add("https://www.mediafire.com/file/gwyti3xntv21fy0/g65.gif")
    gifUrls.add("https://www.mediafire.com/file/t3nd5w9ii31hah6/g66.gif")
    gifUrls.add("https://www.mediafire.com/file/w04x7crs0ac7wkp/g67.gif")
    gifUrls.add("https://www.mediafire.com/file/ik9uy3dagyp9c4w/g68.gif")
    gifUrls.add("https://www.mediafire.com/file/i4rmp6frfx7wra9/g69.gif")
    gifUrls.add("https://www.mediafire.com/file/vhhusd8xp8fnyk8/g70.gif")
    gifUrls.add("https://www.mediafire.com/file/vrsvm8v32klxvq5/g71.gif")
    gifUrls.add("https://www.mediafire.com/file/objxhnnr1qdflt0/g72.gif")
    gifUrls.add("https://www.mediafire.com/file/b5iqugcciimipg9/g73.gif")
    gifUrls.add("https://www.mediafire.com/file/nh06884apkjjo0a/g74.gif")
    // This is the 75th add, matching the upper bound of the loop in getAnimals.
    gifUrls.add("https://www.mediafire.com/file/bhgq93jtj1g332x/g75.gif")
}


/**
 * Refills the shared videoUrls list in animal order. getAnimals depends on this having run,
 * because each model's video field is read from the list by position.
 */
fun loadVideoUrls(){
    // Without this clear, a second call would append another 75 entries. Positions 0 to 74 would
    // still match, but the list would double in size.
    videoUrls.clear()
    // The first entry belongs to animal 1 and is read as videoUrls[0]. Each following add moves
    // one animal further along.
    videoUrls.add("https://www.mediafire.com/file_premium/n71ylk7lcohgmwo/animal_1.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/iuct3p2w6vw5738/animal_2.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/zttrtjqt9umxsp0/animal_3.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/6uszuk8t7fvpyer/animal_4.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/pb3jitppor1wqaw/animal_5.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/3ck49fxkpyoo2oj/animal_6.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/ejw0qkbtdtf81j8/animal_7.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/e6etomhft42je2b/animal_8.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/1ax4h2s1bbaydcd/animal_9.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/znigh8r00tb55q2/animal_10.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/a41h277ky8o1mk7/animal_11.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/zoi4cqvtg1vn2im/animal_12.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/knvdgguuusxppkc/animal_13.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/6pfxw2h6ch040c5/animal_14.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/ltsowg0cbkm9tuu/animal_15.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/90e91mvxlsc4dd4/animal_16.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/wi24v1utlf8ib17/animal_17.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/yusiirec7hw68ro/animal_18.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/5953uu1glkw4fhn/animal_19.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/5wmwg5lhzp72dn7/animal_20.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/i2annv7z8milpwa/animal_21.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/n6lhvttl502wuth/animal_22.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/hmoyb4fhycu8dfv/animal_23.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/tyycqs1ax0l5fwh/animal_24.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/374hn9rzpufddb9/animal_25.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/2tkrn3l3gxs1eca/animal_26.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/9lnfhw03ddpz8ai/animal_27.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/9gccmsru9hvqft9/animal_28.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/1uu3axsdzgjflt5/animal_29.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/c0l2dpqxxaz72m7/animal_30.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/j708wq76umqhhre/animal_31.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/q2wdgsmxkbhqd01/animal_32.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/9xk1cw9cuc55jfs/animal_33.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/mcasm4o8k89gjlj/animal_34.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/8kvttwavzkv3gfc/animal_35.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/sug0gf5jnejr0h7/animal_36.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/l5zp0w71xfpkxb0/animal_37.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/b5v0aqiu4uc16z5/animal_38.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/bx1mtzdode75qq0/animal_39.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/28i8fhe3rlbsf8r/animal_40.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/ykcxn34xe19ynzr/animal_41.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/lef24106qk5xj5h/animal_42.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/ugjzv2240iv92bc/animal_43.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/bnwgonfwuscp7tq/animal_44.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/s8xgul8ungjwiw5/animal_45.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/9xik9gb6uw8wh92/animal_46.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/rd7t4rh02cphu4f/animal_47.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/jpcyisn6ghoj9k0/animal_48.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/5girza2vc0f0k0o/animal_49.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/yrere4iv1cu5wt2/animal_50.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/zocbn17ak8a0dmo/animal_51.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/w25rrxrlnltfotw/animal_52.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/t5rppswi6dbb2n4/animal_53.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/jwx6j3huh1x20us/animal_54.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/01xt6qksel64kiy/animal_55.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/mynq8cbibscrj4u/animal_56.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/nls55qgbg52ioa4/animal_57.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/7oopf4vit7n9v9p/animal_58.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/urpxhbtyrdkml5o/animal_59.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/g532va6cl1ls3yu/animal_60.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/tjkatyv5zxc0649/animal_61.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/b93abptecwuk2y2/animal_62.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/0mkpuae16hcy72x/animal_63.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/4vcqu914hu0qa11/animal_64.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/49im66xku00ms8g/animal_65.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/qx3ieeas2ftfg9f/animal_66.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/l2qwze9j4zz2bzk/animal_67.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/lkzla2vwx1yts6c/animal_68.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/6a5vnotx09w4s2u/animal_69.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/l5enbdfjxjc64uh/animal_70.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/y9jvquq89h1bprp/animal_71.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/wkowb5o5idyhlbh/animal_72.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/2yuf42qy02cv6l5/animal_73.mp4")
    videoUrls.add("https://www.mediafire.com/file_premium/wa4x6cdspo59doo/animal_74.mp4")
    // This is the last of the 75 entries, read as videoUrls[74] when getAnimals builds animal 75.
    videoUrls.add("https://www.mediafire.com/file_premium/4q2rz05unljdwlz/animal_75.mp4")
}

/**
 * Builds and returns a new list of 75 full-size picture URL strings on each call, in ascending
 * animal order. Nothing is cached, so the caller owns the result, and getAnimals uses it only
 * while building models.
 */
fun loadPictureUrls():ArrayList<String> {
    // The list is local, so unlike the video and GIF loaders this function leaves no shared state
    // behind and needs no clear.
    val urls = arrayListOf<String>()
    // Position 0 holds animal 1's picture, and every later add follows in animal order, so the
    // order of these lines is the mapping itself.
    urls.add("https://www.mediafire.com/file/3cxw76nowel7pk2/pfull_1.jpg")
    urls.add("https://www.mediafire.com/file/hn2f0ilboolzm64/pfull_2.jpg")
    urls.add("https://www.mediafire.com/file/js2r79gtka9lt5x/pfull_3.jpg")
    urls.add("https://www.mediafire.com/file/00orhlc4yusi2kv/pfull_4.jpg")
    urls.add("https://www.mediafire.com/file/5lzc1nxq7djy0eg/pfull_5.jpg")
    urls.add("https://www.mediafire.com/file/i55znbyc6b3t608/pfull_6.jpg")
    urls.add("https://www.mediafire.com/file/d5n8vpepcd7401x/pfull_7.jpg")
    urls.add("https://www.mediafire.com/file/128g1r5fykuwll5/pfull_8.jpg")
    urls.add("https://www.mediafire.com/file/gqae14dzhqhvdhb/pfull_9.jpg")
    urls.add("https://www.mediafire.com/file/fmopi8unkbarajr/pfull_10.jpg")
    urls.add("https://www.mediafire.com/file/3g0lxcwmtcyu60c/pfull_11.jpg")
    urls.add("https://www.mediafire.com/file/gg89ys57wah2j5c/pfull_12.jpg")
    urls.add("https://www.mediafire.com/file/kt9sw1b4xoo621z/pfull_13.jpg")
    urls.add("https://www.mediafire.com/file/bfn0d9ep80vcdtq/pfull_14.jpg")
    urls.add("https://www.mediafire.com/file/o54gwqwqme9mml8/pfull_15.jpg")
    urls.add("https://www.mediafire.com/file/7h86dssb612qixz/pfull_16.jpg")
    urls.add("https://www.mediafire.com/file/uh9vwwbhkxvf6c3/pfull_17.jpg")
    urls.add("https://www.mediafire.com/file/3hrstnd3l4467jf/pfull_18.jpg")
    urls.add("https://www.mediafire.com/file/lbxfezu8k6hqkyi/pfull_19.jpg")
    urls.add("https://www.mediafire.com/file/ap2cw36r3mbcoed/pfull_20.jpg")
    urls.add("https://www.mediafire.com/file/carug6pqrpxj1of/pfull_21.jpg")
    urls.add("https://www.mediafire.com/file/5p3l7e4kczj7541/pfull_22.jpg")
    urls.add("https://www.mediafire.com/file/4247bsiyd2797vk/pfull_23.jpg")
    urls.add("https://www.mediafire.com/file/n89xhhgcaxilkt4/pfull_24.jpg")
    urls.add("https://www.mediafire.com/file/i8k9i6dcdjgaby7/pfull_25.jpg")
    urls.add("https://www.mediafire.com/file/ff4i9bsoylclg57/pfull_26.jpg")
    urls.add("https://www.mediafire.com/file/4s52uhzi9z3h53w/pfull_27.jpg")
    urls.add("https://www.mediafire.com/file/qb7ikgb5pr7sjk5/pfull_28.jpg")
    urls.add("https://www.mediafire.com/file/bd6knh2rzshb0ow/pfull_29.jpg")
    urls.add("https://www.mediafire.com/file/kbcmcinckhwnb35/pfull_30.jpg")
    urls.add("https://www.mediafire.com/file/gb3xlxebykyim7m/pfull_31.jpg")
    urls.add("https://www.mediafire.com/file/lbvvv6krbpa3a2x/pfull_32.jpg")
    urls.add("https://www.mediafire.com/file/q5txe7gl5myq59h/pfull_33.jpg")
    urls.add("https://www.mediafire.com/file/mu73hhw617py07f/pfull_34.jpg")
    urls.add("https://www.mediafire.com/file/imcxb6jl89i74km/pfull_35.jpg")
    urls.add("https://www.mediafire.com/file/xh0hlmctwizydh8/pfull_36.jpg")
    urls.add("https://www.mediafire.com/file/g6yilbkjpxw5h36/pfull_37.jpg")
    urls.add("https://www.mediafire.com/file/8a3vbge8ydao1i4/pfull_38.jpg")
    urls.add("https://www.mediafire.com/file/4troot1n59qz0mg/pfull_39.jpg")
    urls.add("https://www.mediafire.com/file/qyynbcg9ubgc1gw/pfull_40.jpg")
    urls.add("https://www.mediafire.com/file/bgwo47vxy6iyzm6/pfull_41.jpg")
    urls.add("https://www.mediafire.com/file/cciw2g8n44njtp7/pfull_42.jpg")
    urls.add("https://www.mediafire.com/file/9jwnc7c8ha97r6r/pfull_43.jpg")
    urls.add("https://www.mediafire.com/file/mk2eya5vzdzow0o/pfull_44.jpg")
    urls.add("https://www.mediafire.com/file/uoaed748uy46cff/pfull_45.jpg")
    urls.add("https://www.mediafire.com/file/7gb8d2rw1aroll0/pfull_46.jpg")
    urls.add("https://www.mediafire.com/file/z5b5ut3g6ihdfmy/pfull_47.jpg")
    urls.add("https://www.mediafire.com/file/18yqn56rc02t8wk/pfull_48.jpg")
    urls.add("https://www.mediafire.com/file/vbxxo7mku2t2oda/pfull_49.jpg")
    urls.add("https://www.mediafire.com/file/a01zyqs83jx48i7/pfull_50.jpg")
    urls.add("https://www.mediafire.com/file/dpr6ssjt4fchrlc/pfull_51.jpg")
    urls.add("https://www.mediafire.com/file/8fxejfg024kdnuc/pfull_52.jpg")
    urls.add("https://www.mediafire.com/file/xlmuo4d9duacfj7/pfull_53.jpg")
    urls.add("https://www.mediafire.com/file/fn2dfk4lhg7ktke/pfull_54.jpg")
    urls.add("https://www.mediafire.com/file/rmvs5mctc9mz0d5/pfull_55.jpg")
    urls.add("https://www.mediafire.com/file/umm2q9q1lut7mzt/pfull_56.jpg")
    urls.add("https://www.mediafire.com/file/br497ewqvfqs5d2/pfull_57.jpg")
    urls.add("https://www.mediafire.com/file/e5in41sc52j7nho/pfull_58.jpg")
    urls.add("https://www.mediafire.com/file/l3c4m78ro12zxzn/pfull_59.jpg")
    urls.add("https://www.mediafire.com/file/ifky00oqxofmrfl/pfull_60.jpg")
    urls.add("https://www.mediafire.com/file/xkiy945flja1k2a/pfull_61.jpg")
    urls.add("https://www.mediafire.com/file/drla00beqz9abdw/pfull_62.jpg")
    urls.add("https://www.mediafire.com/file/0t2xtiy86tevjij/pfull_63.jpg")
    urls.add("https://www.mediafire.com/file/zt9fgufxbdu7txf/pfull_64.jpg")
    urls.add("https://www.mediafire.com/file/68cxo7ltf48xpn8/pfull_65.jpg")
    urls.add("https://www.mediafire.com/file/szbmsi0ea7ytgvf/pfull_66.jpg")
    urls.add("https://www.mediafire.com/file/68hv6w6x0h80n7r/pfull_67.jpg")
    urls.add("https://www.mediafire.com/file/v60r12l4gq1sk60/pfull_68.jpg")
    urls.add("https://www.mediafire.com/file/ez4uiq38xl8l4ao/pfull_69.jpg")
    urls.add("https://www.mediafire.com/file/gckp12fqqgqu026/pfull_70.jpg")
    urls.add("https://www.mediafire.com/file/nhz4qq0fvkxeinu/pfull_71.jpg")
    urls.add("https://www.mediafire.com/file/04d42ab0lrwc686/pfull_72.jpg")
    urls.add("https://www.mediafire.com/file/hn9j0ywftb1pmja/pfull_73.jpg")
    urls.add("https://www.mediafire.com/file/4mah4214kk926le/pfull_74.jpg")
    urls.add("https://www.mediafire.com/file/u2a3ibq7xdpdr3n/pfull_75.jpg")
    // The returned list has 75 entries, the count getAnimals indexes up to with urls[74].
    return urls
}
