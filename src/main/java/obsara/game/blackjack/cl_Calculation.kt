/*
 * Sorts the first number entries of an array into descending order while remembering where each
 * value came from, writing both into the shared companion array order: row 1 holds the values and
 * row 2 their original 1-based positions. resort_order_higest_lowest walks the positions and
 * passes each out-of-place value to the two force helpers, which keep swapping it until it
 * settles. Callers read the result from order afterwards.
 */
package obsara.game.blackjack

class cl_Calculation{
        companion object{
            /**
             * Shared by every caller and overwritten on each sort. Index 0 of each row only serves
             * as a left neighbour. Reads reach index number + 1 before their guards are checked,
             * so number must stay at most 8.
             */
            var order = Array(10){IntArray(10)}

            /**
             * Reads arr[1] to arr[number], so arr needs at least number + 1 entries, and number 0
             * returns at once. Example: arr 3, 7, 5 at positions 1 to 3 ends as values 7, 5, 3
             * with positions 2, 3, 1.
             */
            fun resort_order_higest_lowest(arr:IntArray,number:Int) {
                for (i in 1..number) {
                    order[1][i] = arr[i]
                    order[2][i] = i
                }

                var ct: Int = 1

                //Kiem tra Higher giam dan
                do {
                    var nivo: Int = order[1][ct]

                    var nivo_current: Int = order[1][ct + 1]
                    var nivo_back: Int = order[1][ct - 1]
                    var card: Int = order[2][ct]
                    var card_pre: Int = order[2][ct + 1]
                    var card_back: Int = order[2][ct - 1]

                    // Comparisons are strict, so equal values never swap and ties keep their input
                    // order.
                    if (nivo < nivo_current && ct + 1 <= number) {//swap down
                        order[1][ct] = nivo_current
                        order[1][ct + 1] = nivo
                        order[2][ct] = card_pre
                        order[2][ct + 1] = card
                        force_down_higest_lowest(number, ct + 1)
                    } else {
                        if (nivo > nivo_back && ct - 1 >= 1) {//swap up
                            order[1][ct] = nivo_back
                            order[1][ct - 1] = nivo
                            order[2][ct] = card_back
                            order[2][ct - 1] = card
                            force_up_higest_lowest(number, ct - 1)
                        } else {
                            // the loop only ends here, once the last position is in order
                            if (ct + 1 > number) return
                            ct++
                        }
                    }
                } while (true)

            }

            /**
             * Moves the entry at vt toward position 1 while it is larger than the one above it. It
             * stops at position 1 or at the first neighbour that is larger or equal.
             */
            fun force_up_higest_lowest(number:Int,vt:Int){
                var stop :Int = 0
                var pos :Int = vt
                do {
                    var nivo:Int = order[1][pos];

                    var current:Int = order[1][pos - 1];
                    var card:Int = order[2][pos];
                    var card_back:Int = order[2][pos - 1];

                    if (nivo > current && pos - 1 >= 1) {
                        order[1][pos] = current;
                        order[1][pos - 1] = nivo;

                        order[2][pos] = card_back;
                        order[2][pos - 1] = card;

                        pos--;
                    }
                    else stop = 1;
                } while(stop!=1);
            }

            /**
             * Mirror of the upward pass: a value sinks toward position number past every larger
             * value below it.
             */
            fun force_down_higest_lowest(number:Int,vt:Int ){
                var stop :Int = 0
                var pos :Int = vt
                do {
                    var nivo:Int = order[1][pos];

                    var current:Int = order[1][pos + 1];
                    var card:Int = order[2][pos];
                    var card_back:Int = order[2][pos + 1];

                    if (nivo < current && pos + 1 <= number) {
                        order[1][pos] = current;
                        order[1][pos + 1] = nivo;

                        order[2][pos] = card_back;
                        order[2][pos + 1] = card;

                        pos++;
                    }
                    else stop = 1;
                } while(stop!=1);
            }
        }
    }
