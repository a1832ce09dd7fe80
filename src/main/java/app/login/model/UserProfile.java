/*
 * Plain data holder for a user's profile. Its top-level fields sit beside a nested ProfileDetail,
 * which in turn nests a ProfileBadge and a ProfileExtra carrying credential-style strings. Every
 * field is public, so callers may bypass the accessors. No method validates, copies or derives
 * anything, and nested objects stay null until a setter or a direct assignment fills them.
 */
package app.login.model;

public class UserProfile {

    public String name;
    public String avatarUrl;
    /**
     * level, score and age are primitive ints that default to 0, so an unset value reads the same
     * as a real 0.
     */
    public int level;
    public int score;
    /**
     * Separate from SessionInfo's tokens and from ProfileExtra's; nothing in these classes links
     * or syncs them.
     */
    public String token;
    public int age;
    public String nickname;
    public String city_name;
    public ProfileDetail detail;

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Stores into city_name, which only getCityName reads back; the accessor names differ from the
     * field name.
     */
    public void setCity(String city) {
        this.city_name = city;
    }

    public String getCityName() {
        return city_name;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }



    /**
     * Returns the stored detail, or null if none was set, so callers must null-check before
     * reaching badge or extra.
     */
    public ProfileDetail getDetail() {
        return detail;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setDetail(ProfileDetail detail) {
        this.detail = detail;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }


    public String getToken() {
        return token;
    }

    public int getScore() {
        return score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Static nested class, so it can be created without a UserProfile instance. Its numeric fields
     * are stored as int, yet several of its getters widen them to double.
     */
    public static class ProfileDetail {
        public String label;
        public String url;
        public int price;
        public int discount;
        public int count;
        public int scale;
        public int rank;
        public String title;
        public String subtitle;
        public int status;
        public int ratio;
        public int code;
        public String description;


        public String note;
        public ProfileBadge badge;
        public ProfileExtra extra;

        public int getCode() {
            return code;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getStatus() {
            return status;
        }

        public String getNote() {
            return note;
        }

        public String getSubtitle() {
            return subtitle;
        }

        /**
         * Widens the int ratio to double, so the result never has a fraction: setRatio(3) then
         * getRatio() gives 3.0, and a ratio such as 1.5 cannot be held.
         */
        public double getRatio() {
            return ratio;
        }

        public ProfileExtra getExtra() {
            return extra;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Same widening as getRatio: a stored discount of 20 returns 20.0.
         */
        public double getDiscount() {
            return discount;
        }

        public String getTitle() {
            return title;
        }

        public int getCount() {
            return count;
        }

        /**
         * Price is kept as a whole int and returned as a double, e.g. 999 becomes 999.0; any
         * sub-unit precision must already be folded into that int.
         */
        public double getPrice() {
            return price;
        }

        public int getRank() {
            return rank;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public String getLabel() {
            return label;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public ProfileBadge getBadge() {
            return badge;
        }

        /**
         * Returns the int scale widened to double, even though setScale takes an int.
         */
        public double getScale() {
            return scale;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setBadge(ProfileBadge badge) {
            this.badge = badge;
        }

        public void setExtra(ProfileExtra extra) {
            this.extra = extra;
        }

        /**
         * Groups credential-style strings, such as the access, id and refresh tokens, the secret
         * and the signature, with their metadata. The fields are public and nothing here masks or
         * clears them.
         */
        public static class ProfileExtra {
            public String scope;
            public String secret;
            public String signature;
            public String state;
            public String openId;
            public String tokenType;
            /**
             * Kept as a raw String, so no parsing, format check or expiry comparison happens in
             * this class.
             */
            public String expireTime;
            /**
             * Defaults to 0 when never set.
             */
            public int version;
            public String provider;
            public String accessToken;
            public String idToken;
            public String refreshToken;

            public void setProvider(String provider) {
                this.provider = provider;
            }

            public String getProvider() {
                return provider;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public void setIdToken(String idToken) {
                this.idToken = idToken;
            }

            public String getIdToken() {
                return idToken;
            }

            public void setTokenType(String tokenType) {
                this.tokenType = tokenType;
            }

            public void setOpenId(String openId) {
                this.openId = openId;
            }

            public String getOpenId() {
                return openId;
            }

            public String getScope() {
                return scope;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public int getVersion() {
                return version;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }

            public String getSecret() {
                return secret;
            }

            public String getSignature() {
                return signature;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getState() {
                return state;
            }

            public String getTokenType() {
                return tokenType;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public void setVersion(int version) {
                this.version = version;
            }
        }

        /**
         * Its level is independent of UserProfile.level; both default to 0.
         */
        public static class ProfileBadge {
            public int level;
            public String badgeName;

            public int getLevel() {
                return level;
            }

            public String getBadgeName() {
                return badgeName;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setBadgeName(String badgeName) {
                this.badgeName = badgeName;
            }
        }
    }
}
