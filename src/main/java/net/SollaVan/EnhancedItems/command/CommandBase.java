/*
 * Handles the eitems command: a permission node is built from the command name and first argument
 * and checked, then the first argument picks a branch that prints the help list, gives an item
 * stack to an online player, reloads the plugin, or edits the items configuration and saves it to
 * its file. The editing branches all check that the item exists with EnhancedItemLoader, change
 * paths under "items.<name>", save with the loader's file, and ask the sender to run reload.
 * Giving goes through EnhancedItemUtil to look up the item and build its stack. A single
 * StringBuilder field is reused by every call and must be emptied right after the permission
 * string is read from it.
 */
package net.SollaVan.EnhancedItems.command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.SollaVan.EnhancedItems.EnhancedItems;
import net.SollaVan.EnhancedItems.item.EnhancedItem;
import net.SollaVan.EnhancedItems.item.EnhancedItemLoader;
import net.SollaVan.EnhancedItems.util.EnhancedItemUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * One instance serves every call, so the builder field below is the only state carried between
 * calls.
 */
public class CommandBase implements CommandExecutor {

    private StringBuilder stringBuilder;
    public CommandBase() {
        stringBuilder = new StringBuilder();
    }

    /**
     * The trailing colour code makes the message text after the bracketed prefix gold for INFO and
     * red for WARN.
     */
    private final String INFO = "["+ChatColor.GOLD+"Enhanced Items"+ChatColor.WHITE+"] "+ChatColor.GOLD;
    private final String WARN = "["+ChatColor.RED+"Enhanced Items"+ChatColor.WHITE+"] "+ChatColor.RED;
    private final String INVALID_PARAMS = WARN+"Invalid parameters.";
    private final String INVALID_ITEM = WARN+"That item does not exist.";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // The first argument is lowercased into the node, so "/eitems setProperty x k v" needs
        // "eitems.setproperty" and a bare "/eitems" needs just "eitems".
        if(args.length != 0) {
            stringBuilder.append("."+args[0].toLowerCase());
        }
        String permission = cmd.getName().toLowerCase()+stringBuilder.toString();
        // Emptied now so the next call starts from an empty suffix.
        stringBuilder.delete(0, stringBuilder.length());
        // Returning true after the warning stops Bukkit from also printing the usage text.
        if(!sender.hasPermission(permission)) {
            sender.sendMessage(WARN+"insufficient permissions.");
            return true;
        } else  {
            // The bare command lists the subcommands; the lines for "<value> <slot>" and
            // "<property> <value>" continue the usage line above them.
            if (cmd.getName().equalsIgnoreCase("eitems") && args.length == 0) {
                sender.sendMessage(INFO+ChatColor.WHITE+"=========="+ChatColor.GOLD+"COMMANDS"+ChatColor.WHITE+"===========");
                sender.sendMessage(INFO+"/eitems reload");
                sender.sendMessage(INFO+"/eitems give <player> <item> [amount]");
                sender.sendMessage(INFO+"/eitems create <name>");
                sender.sendMessage(INFO+"/eitems remove <name>");
                sender.sendMessage(INFO+"/eitems setProperty <item> <key> <value>");
                sender.sendMessage(INFO+"/eitems addFlag <item> <flag>");
                sender.sendMessage(INFO+"/eitems removeFlag <item> <flag>");
                sender.sendMessage(INFO+"/eitems addAttribute <item> <attribute>");
                sender.sendMessage(INFO+"<value> <slot>");
                sender.sendMessage(INFO+"/eitems removeAttribute <item> <attribute>");
                sender.sendMessage(INFO+"/eitems adjustAttribute <item> <attribute>");
                sender.sendMessage(INFO+"<property> <value>");
                sender.sendMessage(INFO+ChatColor.WHITE+"=============================");
            }
            else if (cmd.getName().equalsIgnoreCase("eitems") && args.length > 0) {
                if(args[0].equalsIgnoreCase("give")) {

                    // Counting the subcommand itself, give takes three or four arguments: give,
                    // player, item and an optional amount.
                    if(args.length < 3 || args.length > 4) {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }

                    String playerName = args[1];
                    String itemName = args[2];
                    String amount = null;
                    if(args.length == 4) {
                        amount = args[3];
                    }

                    // Only players found by the server lookup can receive the item; a null result
                    // ends the command with a warning.
                    Player target = Bukkit.getPlayer(playerName);

                    if(target == null) {
                        sender.sendMessage(WARN+"That player has not been found.");
                        return true;
                    }

                    EnhancedItem item = EnhancedItemUtil.getItem(itemName);
                    if(item == null) {
                        sender.sendMessage(INVALID_ITEM);
                        return true;
                    }

                    // Without an amount the stack keeps whatever size createItem gives it, and
                    // neither player gets a message, unlike the path below.
                    if(amount == null) {
                        target.getInventory().addItem(EnhancedItemUtil.createItem(item, null));
                        return true;
                    }
                    ItemStack itemStack = EnhancedItemUtil.createItem(item, null);
                    try {
                        // "5" gives a stack of five; text such as "five" throws and the command
                        // stops before anything is added.
                        itemStack.setAmount(Integer.parseInt(amount));
                    } catch (NumberFormatException e) {
                        sender.sendMessage(WARN+"Amount must be numeric.");
                        return true;
                    }

                    target.getInventory().addItem(itemStack);
                    // Colour codes written with '&' in the displayName property are turned into
                    // chat colours, so "&6Sword" shows as a gold "Sword".
                    target.sendMessage(INFO+"You have been granted the "+ ChatColor.translateAlternateColorCodes('&', item.getProperty("displayName"))+".");
                    sender.sendMessage(INFO+"You granted "+target.getName()+" the "+ChatColor.translateAlternateColorCodes('&', item.getProperty("displayName"))+".");

                } else if(args[0].equalsIgnoreCase("reload")) {
                    // The two reload messages go only to players; console senders get no text from
                    // this branch.
                    if(sender instanceof Player) {
                        sender.sendMessage(INFO+"Reloading Enhanced Items v"+EnhancedItems.getInstance().getProperty("version"));
                    }
                    EnhancedItems.getInstance().reload();
                    if(sender instanceof Player) {
                        sender.sendMessage(INFO+"Enhanced Items v"+EnhancedItems.getInstance().getProperty("version")+" has been reloaded.");
                    }
                } else if(args[0].equalsIgnoreCase("create")) {
                    if(args.length == 2) {
                        String name = args[1];
                        // Refusing an existing name keeps create from overwriting an item's whole
                        // setup.
                        if(EnhancedItemLoader.exists(name)) {
                            sender.sendMessage(WARN+"That item already exists.");
                            return true;
                        }
                        FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                        // A new item gets only a material of STONE; the other keys are set later
                        // with setProperty, addFlag and addAttribute.
                        items.set("items."+name+".properties.material", "STONE");
                        try {
                            items.save(EnhancedItemLoader.getItemsFile());
                            sender.sendMessage(INFO+"'"+name+"' successfully created. Please do /eitems reload for the changes to take effect.");
                        } catch (IOException e) {
                            // A failed save prints the stack trace but tells the sender nothing
                            // before returning true.
                            e.printStackTrace();
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                    }
                    return true;
                } else if(args[0].equalsIgnoreCase("remove")) {
                    if(args.length == 2) {
                        String name = args[1];
                        if(!EnhancedItemLoader.exists(name)) {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                        FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                        // Setting the item's path to null removes its whole section, properties,
                        // flags and attributes alike.
                        items.set("items."+name, null);
                        try {
                            items.save(EnhancedItemLoader.getItemsFile());
                            sender.sendMessage(INFO+"'"+name+"' successfully removed. Please do /eitems reload for the changes to take effect.");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                    }
                    return true;
                } else if(args[0].equalsIgnoreCase("setProperty")) {
                    if(args.length == 4) {
                        String item = args[1];
                        String property = args[2];
                        String value = args[3];
                        if(EnhancedItemLoader.exists(item)) {
                            FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                            // The value is stored as a string whatever it looks like, so "/eitems
                            // setProperty sword displayName &6Sword" writes "&6Sword" under
                            // items.sword.properties.displayName.
                            items.set("items."+item+".properties."+property, value);
                            try {
                                items.save(EnhancedItemLoader.getItemsFile());
                                sender.sendMessage(INFO+"Successfully set property for item '"+item+"'"+". Please do /eitems reload for the changes to take effect.");
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }
                } else if(args[0].equalsIgnoreCase("addFlag")) {
                    if(args.length == 3) {
                        String item = args[1];
                        String flag = args[2];
                        if(EnhancedItemLoader.exists(item)) {
                            FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                            // A missing list is replaced with a new one so the first flag can be
                            // added.
                            List<String> flags = items.getStringList("items."+item+".hideFlags");
                            if(flags == null) {
                                flags = new ArrayList<>();
                            }
                            // No duplicate check is made, so adding the same flag twice stores it
                            // twice.
                            flags.add(flag);
                            items.set("items."+item+".hideFlags", flags);
                            try {
                                items.save(EnhancedItemLoader.getItemsFile());
                                sender.sendMessage(INFO+"Successfully added flag to '"+item+"'"+". Please do /eitems reload for the changes to take effect.");
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }
                    // Reached only when the save throws, as every other path returns earlier;
                    // false makes Bukkit send the command's usage text.
                    return false;
                } else if(args[0].equalsIgnoreCase("removeFlag")) {
                    // /eitems removeFlag <item> <flag>
                    if(args.length == 3) {
                        String item = args[1];
                        String flag = args[2];
                        if(EnhancedItemLoader.exists(item)) {
                            FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                            List<String> flags = items.getStringList("items."+item+".hideFlags");
                            // The flag must match exactly, case included; remove then drops only
                            // its first occurrence, so a flag added twice stays once.
                            if(flags != null && hasString(flags, flag)) {
                                flags.remove(flag);
                            } else {
                                sender.sendMessage(WARN+"That item does not have that flag.");
                                return true;
                            }
                            // The edited list is written back because changing the list object
                            // alone does not change the stored configuration.
                            items.set("items."+item+".hideFlags", flags);
                            try {
                                items.save(EnhancedItemLoader.getItemsFile());
                                sender.sendMessage(INFO+"Successfully removed flag from '"+item+"'"+". Please do /eitems reload for the changes to take effect.");
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }
                    // Reached only after a failed save, so Bukkit shows the usage text.
                    return false;
                } else if(args[0].equalsIgnoreCase("addAttribute")) {
                    // /eitems addAttribute <item> <attribute> <value> <slot>
                    if(args.length == 5) {
                        String item = args[1];
                        String attribute = args[2];
                        String value = args[3];
                        String slot = args[4];
                        if(EnhancedItemLoader.exists(item)) {
                            FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                            // For item "sword" and attribute "speed" the value and slot go to
                            // items.sword.attributes.speed.value and .slot.
                            String attribPath = "items."+item+".attributes."+attribute;
                            // An attribute that already exists is overwritten, so this branch also
                            // replaces both its value and its slot.
                            items.set(attribPath+".value", value);
                            items.set(attribPath+".slot", slot);
                            try {
                                items.save(EnhancedItemLoader.getItemsFile());
                                sender.sendMessage(INFO+"Successfully added attribute to '"+item+"'"+". Please do /eitems reload for the changes to take effect.");
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }
                    // Reached only after a failed save, as in the other editing branches.
                    return false;
                } else if(args[0].equalsIgnoreCase("removeAttribute")) {
                    // /eitems removeAttribute <item> <attribute>
                    if(args.length == 3) {
                        String item = args[1];
                        String attribute = args[2];
                        if(EnhancedItemLoader.exists(item)) {
                            FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                            String attribPath = "items."+item+".attributes."+attribute;
                            // Removing needs the attribute to be present, so a wrong name gets a
                            // warning instead of a save of unchanged data.
                            if(items.contains(attribPath)) {
                                items.set(attribPath, null);
                            } else {
                                sender.sendMessage(WARN+"That item does not have that attribute.");
                                return true;
                            }
                            try {
                                items.save(EnhancedItemLoader.getItemsFile());
                                sender.sendMessage(INFO+"Successfully removed attribute from '"+item+"'"+". Please do /eitems reload for the changes to take effect.");
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }
                    // Reached only after a failed save.
                    return false;
                } else if(args[0].equalsIgnoreCase("adjustAttribute")) {
                    // /eitems adjustAttribute <item> <attribute> <property> <value>
                    if(args.length == 5) {
                        String item = args[1];
                        String attribute = args[2];
                        String property = args[3];
                        String value = args[4];
                        if(EnhancedItemLoader.exists(item)) {
                            FileConfiguration items = EnhancedItemLoader.getItemsConfiguration();
                            String attribPath = "items."+item+".attributes."+attribute;
                            // Adjusting writes under an existing attribute only, but the property
                            // may be any key, so "slot" or "value" overwrite those entries and a
                            // new name adds a new key.
                            if(items.contains(attribPath)) {
                                items.set(attribPath+"."+property, value);
                            } else {
                                sender.sendMessage(WARN+"That item does not have that attribute.");
                                return true;
                            }
                            try {
                                items.save(EnhancedItemLoader.getItemsFile());
                                sender.sendMessage(INFO+"Successfully adjusted attribute of '"+item+"'"+". Please do /eitems reload for the changes to take effect.");
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            sender.sendMessage(INVALID_ITEM);
                            return true;
                        }
                    } else {
                        sender.sendMessage(INVALID_PARAMS);
                        return true;
                    }
                    // Reached only after a failed save.
                    return false;
                } else {
                    // Any unknown first argument lands here, though its permission node was still
                    // checked above.
                    sender.sendMessage(WARN+"Command not found. Do /eitems for a list of commands.");
                    return true;
                }
            }
            // This line is reached after the command list, a give with an amount and a reload, and
            // for any command name other than "eitems". Returning true keeps Bukkit from sending
            // the usage text from the plugin description.
            return true;
        }
    }

    /**
     * Exact, case-sensitive comparison: "HIDE_ENCHANTS" does not match "hide_enchants". Used by
     * removeFlag to check that a flag is present before removing it.
     */
    private boolean hasString(List<String> list, String string) {
        for (String s:list) {
            if(s.equals(string)) {
                return true;
            }
        }
        // An empty list gives false, so the caller warns that the flag is missing.
        return false;
    }

}
